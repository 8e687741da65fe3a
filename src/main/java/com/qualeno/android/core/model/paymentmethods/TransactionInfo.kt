/*
 * Holds a payment request's transaction details as a Parcelable that can only be made through its
 * Builder, because the constructor is private. Each Builder setter changes one field and returns
 * the same Builder, so calls chain in any order and the last value set wins. build() passes the
 * Builder's current values into a new TransactionInfo.
 */
package com.qualeno.android.core.model.paymentmethods

import android.os.Parcelable
import com.qualeno.android.core.util.TotalPriceStatus
import kotlinx.parcelize.Parcelize

/**
 * Class with the transaction information for the payment request
 */
@Parcelize
class TransactionInfo private constructor(
        val currencyCode: String,
        val countryCode: String,
        val totalPriceStatus: TotalPriceStatus,
        val totalPrice: Double,
        val transactionId: String?
) : Parcelable {

    /**
     * Any field left unset keeps its default: empty currency and country codes, FINAL status, a
     * price of 0.0 and a null transactionId. As a data class, two Builders holding equal values
     * compare equal.
     */
    data class Builder(
            private var currencyCode: String = "",
            private var countryCode: String = "",
            private var totalPriceStatus: TotalPriceStatus = TotalPriceStatus.FINAL,
            private var totalPrice: Double = 0.0,
            private var transactionId: String? = null
    ) {
        /**
         * Sets the currencyCode
         */
        fun currencyCode(currencyCode: String): Builder =
            apply { this.currencyCode = currencyCode }

        /**
         * Sets the countryCode
         */
        fun countryCode(countryCode: String): Builder =
            apply { this.countryCode = countryCode }

        /**
         * Sets the totalPriceStatus
         */
        fun totalPriceStatus(totalPriceStatus: TotalPriceStatus): Builder =
            apply { this.totalPriceStatus = totalPriceStatus }

        /**
         * Sets the totalPrice
         */
        fun totalPrice(totalPrice: Double): Builder =
            apply { this.totalPrice = totalPrice }

        /**
         * Sets the transactionId
         */
        fun transactionId(transactionId: String?): Builder =
            apply { this.transactionId = transactionId }

        /**
         * Builds a TransactionInfo instance
         */
        fun build() = TransactionInfo(
                currencyCode,
                countryCode,
                totalPriceStatus,
                totalPrice,
                transactionId
        )
    }
}
