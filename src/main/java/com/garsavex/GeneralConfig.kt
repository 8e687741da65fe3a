package com.garsavex

import androidx.annotation.DrawableRes

/** Defaults of the SDK's configuration. */
object GeneralConfig {
    /** The SDK's own toolbar logo; a branding without its own logo uses this one. */
    @DrawableRes
    val defaultToolbarLogo: Int = R.drawable.vrff_ic_garsavex
}
