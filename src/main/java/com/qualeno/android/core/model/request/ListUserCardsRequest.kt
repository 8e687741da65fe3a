package com.qualeno.android.core.model.request

/**
 * The Builder defaults isActive to true. userId defaults to empty and is not checked by build().
 */
class ListUserCardsRequest private constructor(val userId: String, val isActive: Boolean) {

    /**
     * [Builder] of [ListUserCardsRequest]
     */
    data class Builder(private var userId: String = "", private var isActive: Boolean = true) {
        /**
         * Adds a [userId] to the [ListUserCardsRequest].
         */
        fun userId(userId: String) = apply {
            this.userId = userId
        }

        /**
         * Adds a [isActive] to the [ListUserCardsRequest].
         */
        fun isActive(isActive: Boolean) = apply {
            this.isActive = isActive
        }

        /**
         * Builds and returns the [ListUserCardsRequest] object from the [Builder].
         */
        fun build() = ListUserCardsRequest(
            userId = userId,
            isActive = isActive
        )
    }

}
