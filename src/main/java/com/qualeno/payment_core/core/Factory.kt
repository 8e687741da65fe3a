/*
 * Produces a value of type T on each create() call.
 */
package com.qualeno.payment_core.core

interface Factory<T> {
    fun create(): T
}
