/*
 * Mutable record of one cart line's product, price, tax, shipping and discount values; only sku
 * lacks a default, so every construction must pass it.
 */
package com.qualeno.android.core.model.objectclass

data class CartItem(
        var id: String? = "",
        var quantity: Int? = 0,
        var title: String? = "",
        var variantTitle: String? = "",
        var weight: Int? = 0,
        var taxable: Boolean = false,
        var requiresShipping: Boolean = false,
        var price: Int? = 0,
        var sku: String,
        var lineTotal: Int? = 0,
        var image: String? = "",
        var discountedPrice: Int? = 0,
        var totalDiscount: Int? = 0
)
