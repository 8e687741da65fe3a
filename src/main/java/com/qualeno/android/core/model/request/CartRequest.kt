/*
 * Holds a cart's id, weight, item count and items; instances come only from Builder, whose chained
 * setters fill fields that build() hands to the private constructor.
 */
package com.qualeno.android.core.model.request

import com.qualeno.android.core.model.objectclass.CartItem

class CartRequest private constructor(
    val id: String,
    val weight: Int,
    val itemCount: Int,
    val items: List<CartItem>
) {
    data class Builder(
        private var id: String = "",
        private var weight: Int = 0,
        private var itemCount: Int = 0,
        private var items: List<CartItem> = listOf()
    ) {
        fun id(id: String) = apply { this.id = id }
        fun weight(weight: Int) = apply { this.weight = weight }
        fun itemCount(itemCount: Int) = apply { this.itemCount = itemCount }
        fun items(items: List<CartItem>) = apply { this.items = items }
        /**
         * build() does not check itemCount against items.size; each value is whatever its setter
         * last stored, or its default of 0 or an empty list.
         */
        fun build() = CartRequest(id, weight, itemCount, items)
    }
}
