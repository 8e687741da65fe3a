/*
 * Immutable customer request values that can only be created through the nested builder, whose
 * setters overwrite private fields and return the builder itself for chaining.
 */
package com.qualeno.android.core.model.request

class CustomerRequest private constructor(
    val id: String,
    val isGuest: Boolean,
    val name: String,
    val email: String
) {
    data class Builder(
        private var id: String = "",
        private var isGuest: Boolean = false,
        private var name: String = "",
        private var email: String = "",
    ) {

        fun id(id: String) = apply { this.id = id }
        fun isGuest(isGuest: Boolean) = apply { this.isGuest = isGuest }
        fun name(name: String) = apply { this.name = name }
        fun email(email: String) = apply { this.email = email }

        /**
         * Unset fields fall back to empty strings and false, so build() always succeeds.
         */
        fun build() = CustomerRequest(
            id = id,
            isGuest = isGuest,
            name = name,
            email = email
        )
    }
}
