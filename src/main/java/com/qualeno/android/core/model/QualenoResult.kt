package com.qualeno.android.core.model

import com.qualeno.android.core.exception.QualenoException

/**
 * A sealed class representing the result of an operation. It can either be a success
 * containing the resulting data or an error encapsulating the exception.
 */
sealed class QualenoResult<out R> {
    data class Success<out T>(val data: T) : QualenoResult<T>()
    /**
     * Typed with Nothing, so through the out variance one Error fits any QualenoResult<R>.
     */
    data class Error(val exception: QualenoException) : QualenoResult<Nothing>()
}
