package com.qualeno.android.core.model.request

/**
 * A request containing line item details
 */
class LineItemRequest private constructor(
    /**
     * Free-form field for merchants to add description to the line item.
     * Optional.
     */
    val description: String?,
    /**
     * The amount of tax for this line item.
     * Optional.
     */
    val taxAmount: Int,
    /**
     * Name of the item. Required by Google PAY.
     */
    val name: String,
    /**
     * The number of units of this item.
     * Required.
     */
    val quantity: Int,
    /**
     * The price of a single item.
     * Required.
     */
    val unitAmount: Int,
) {
    /**
     * Builder of [LineItemRequest]
     */
    data class Builder(
        private var name: String = "",
        private var quantity: Int = 0,
        private var unitAmount: Int = 0,
        private var taxAmount: Int = 0,
        private var description: String? = ""
    ) {
        /**
         * Adds [name] of the item to [LineItemRequest].
         */
        fun name(name: String) = apply {
            // build() performs no checks. A field that is never set keeps its Builder default:
            // name is empty, and quantity, unitAmount and taxAmount are 0.
            this.name = name
        }

        /**
         * Adds [quantity] of the item to [LineItemRequest].
         */
        fun quantity(quantity: Int) = apply {
            // Stored as given, including zero or negative values.
            this.quantity = quantity
        }

        /**
         * Adds [unitAmount] of the item to [LineItemRequest].
         */
        fun unitAmount(unitAmount: Int) = apply {
            this.unitAmount = unitAmount
        }

        /**
         * Adds [taxAmount] of the item to [LineItemRequest].
         */
        fun taxAmount(taxAmount: Int) = apply {
            this.taxAmount = taxAmount
        }

        /**
         * Adds [description] of the item to [LineItemRequest].
         */
        fun description(description: String?) = apply {
            // Null is accepted here. If this is never called, description stays an empty string
            // rather than null.
            this.description = description
        }

        /**
         * Builds and returns [LineItemRequest].
         */
        fun build() = LineItemRequest(
            description = description,
            taxAmount = taxAmount,
            name = name,
            quantity = quantity,
            unitAmount = unitAmount,
        )
    }
}
