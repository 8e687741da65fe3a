package com.qualeno.android.api

import android.os.Build

/**
 * HTTP client constants
 */
internal object NetworkConstant {

    /**
     * Rest Base URL that should throw the api calls
     */
    const val REST_BASE_URL = "https://api.payments.example"
    /**
     * Hosts carry no path or trailing slash; the API version is kept as a separate constant.
     */
    const val REST_DEV_BASE_URL = "https://api.sandbox.payments.example"
    const val REST_DEV_BASE_URL_T3 = "https://testing3-api.payments.example"



    /**
     * Current api version
     */
    const val API_VERSION_v2_01 = "v2.01"

    /**
     * Header for setting the OS information
     */
    val SDK_USER_OS = "Android v" + Build.VERSION.SDK_INT

    /**
     * Header for setting the SDK version
     */
    val SDK_VERSION = "Android v1.0.6-beta.0"

    /**
     * Header for setting the user agent information
     */
    const val SDK_USER_AGENT = "checkout-android"
}
