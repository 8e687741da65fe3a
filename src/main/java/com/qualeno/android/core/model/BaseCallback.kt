package com.qualeno.android.core.model

import com.qualeno.android.core.exception.QualenoException

/**
 * Reports the outcome of one SDK call: success with its result, or error with the exception.
 */
interface BaseCallback<T> {
    fun success(result: T?)
    fun error(exception: QualenoException)
}
