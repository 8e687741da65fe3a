/*
 * Treats a Ktor response as successful when its status is 200 through 299.
 */
package com.qualeno.android.api

import io.ktor.client.statement.HttpResponse

fun HttpResponse.isSuccessful(): Boolean {
    return this.status.value in 200..299
}
