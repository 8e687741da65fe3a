/*
 * Holds the merchant, gateway and Google Pay request settings as an immutable PaymentMethod that
 * can be passed as a Parcelable. Callers build one through the chained Builder, since the
 * constructor is private; the only other way to get one is the CREATOR, which rebuilds an instance
 * from a Parcel. writeToParcel and createFromParcel share one fixed field order: three strings,
 * then five booleans as ints, then three optional nested objects, each behind a presence flag. Any
 * field that is added or moved must change on both sides in the same position, or every later read
 * is misaligned.
 */
package com.qualeno.android.core.model.paymentmethods

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * The constructor is private, so instances come only from Builder.build or CREATOR. The strings
 * are nullable because a parceled null string reads back as null, although Builder always supplies
 * non-null values.
 */
class GooglepayObject private constructor(
    val merchantName: String?,
    val gateway: String?,
    val gatewayMerchantId: String?,
    val existingPaymentMethodRequired: Boolean,
    val emailRequired: Boolean,
    val billingAddressRequired: Boolean,
    val shippingOptionRequired: Boolean,
    val shippingAddressRequired: Boolean,
    val shippingAddressParameters: ShippingAddressParameters?,
    val transactionInfo: TransactionInfo?,
    val cardParameters: CardParameters?,
) : PaymentMethod(), Parcelable {

    /**
     * Each setter returns this same builder through apply, so calls chain as
     * Builder().merchantName(x).gateway(y).build(). Strings start empty and flags start false, so
     * only the three nested objects can be null in a built instance.
     */
    data class Builder(
        private var merchantName: String = "",
        private var gateway: String = "",
        private var gatewayMerchantId: String = "",
        private var existingPaymentMethodRequired: Boolean = false,
        private var transactionInfo: TransactionInfo? = null,
        private var cardParameters: CardParameters? = null,
        private var emailRequired: Boolean = false,
        private var billingAddressRequired: Boolean = false,
        private var shippingOptionRequired: Boolean = false,
        private var shippingAddressRequired: Boolean = false,
        private var shippingAddressParameters: ShippingAddressParameters? = null,
    ) {
        fun merchantName(merchantName: String) = apply { this.merchantName = merchantName }

        fun gateway(gateway: String) = apply { this.gateway = gateway }

        fun gatewayMerchantId(gatewayMerchantId: String) = apply { this.gatewayMerchantId = gatewayMerchantId }

        fun existingPaymentMethodRequired(existingPaymentMethodRequired: Boolean) =
            apply { this.existingPaymentMethodRequired = existingPaymentMethodRequired }

        fun transactionInfo(transactionInfo: TransactionInfo) = apply { this.transactionInfo = transactionInfo }

        fun cardParameters(cardParameters: CardParameters) = apply { this.cardParameters = cardParameters }

        fun emailRequired(emailRequired: Boolean) = apply { this.emailRequired = emailRequired }

        fun billingAddressRequired(billingAddressRequired: Boolean) = apply { this.billingAddressRequired = billingAddressRequired }

        fun shippingOptionRequired(shippingOptionRequired: Boolean) = apply { this.shippingOptionRequired = shippingOptionRequired }

        fun shippingAddressRequired(shippingAddressRequired: Boolean) = apply { this.shippingAddressRequired = shippingAddressRequired }

        fun shippingAddressParameters(shippingAddressParameters: ShippingAddressParameters) =
            apply { this.shippingAddressParameters = shippingAddressParameters }

        /**
         * Copies the current values into a new object. The builder stays usable, so calling build
         * again after more setters yields a second instance.
         */
        fun build() = GooglepayObject(
            merchantName = merchantName,
            gatewayMerchantId = gatewayMerchantId,
            gateway = gateway,
            existingPaymentMethodRequired = existingPaymentMethodRequired,
            transactionInfo = transactionInfo,
            cardParameters = cardParameters,
            emailRequired = emailRequired,
            billingAddressRequired = billingAddressRequired,
            shippingOptionRequired = shippingOptionRequired,
            shippingAddressRequired = shippingAddressRequired,
            shippingAddressParameters = shippingAddressParameters,
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(merchantName)
        parcel.writeString(gateway)
        parcel.writeString(gatewayMerchantId)
        // Booleans are written as 1 or 0, and CREATOR treats any non-zero int as true.
        parcel.writeInt(if (existingPaymentMethodRequired) 1 else 0)
        parcel.writeInt(if (emailRequired) 1 else 0)
        parcel.writeInt(if (billingAddressRequired) 1 else 0)
        parcel.writeInt(if (shippingOptionRequired) 1 else 0)
        parcel.writeInt(if (shippingAddressRequired) 1 else 0)

        // Each nullable nested object is preceded by a marker: 1 followed by the object's own
        // fields, or a lone 0 when it is absent. For example, with shipping parameters and card
        // parameters set but no transaction info, the tail reads 1, shipping fields, 0, 1, card
        // fields.
        shippingAddressParameters?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        transactionInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        cardParameters?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GooglepayObject> {
            override fun createFromParcel(parcel: Parcel): GooglepayObject {
                // Reads happen in exactly the order writeToParcel wrote them. The named arguments
                // do not change this, because Kotlin evaluates arguments in the order they appear
                // in the source.
                return GooglepayObject(
                    merchantName = parcel.readString(),
                    gateway = parcel.readString(),
                    gatewayMerchantId = parcel.readString(),
                    existingPaymentMethodRequired = parcel.readInt() != 0,
                    emailRequired = parcel.readInt() != 0,
                    billingAddressRequired = parcel.readInt() != 0,
                    shippingOptionRequired = parcel.readInt() != 0,
                    shippingAddressRequired = parcel.readInt() != 0,
                    shippingAddressParameters = if (parcel.readInt() != 0) {
                        // The nested creator runs only after a non-zero marker, so a 0 marker
                        // leaves the next value in the parcel for the transactionInfo marker.
                        parcelableCreator<ShippingAddressParameters>().createFromParcel(parcel)
                    } else {
                        null
                    },
                    transactionInfo = if (parcel.readInt() != 0) {
                        parcelableCreator<TransactionInfo>().createFromParcel(parcel)
                    } else {
                        null
                    },
                    cardParameters = if (parcel.readInt() != 0) {
                        // CardParameters is read through its own CREATOR field instead of
                        // parcelableCreator. Either way, it consumes exactly the fields its
                        // writeToParcel produced.
                        CardParameters.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                )
            }

            override fun newArray(size: Int): Array<GooglepayObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
