package com.qualeno.android.api;

public final class R {

    private R() {
    }
}
