package com.qualeno.android.core.model.paymentmethods

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.wallet.button.ButtonConstants

/**
 * Options for the Google Pay button
 *
 * @property buttonTheme Button theme
 * @property buttonType Button type
 * @property cornerRadius Button corner radius
 */
class GooglepayButtonOptions private constructor(
    @ButtonConstants.ButtonTheme val buttonTheme: Int,
    @ButtonConstants.ButtonType val buttonType: Int,
    val cornerRadius: Int
) : Parcelable {

    /**
     * Builder for Google Pay button options
     *
     * @property buttonTheme Button theme
     * @property buttonType Button type
     * @property cornerRadius Button corner radius
     */
    data class Builder(
        @ButtonConstants.ButtonTheme private var buttonTheme: Int = 2,
        @ButtonConstants.ButtonType private var buttonType: Int = 1,
        private var cornerRadius: Int = 10
    ) {
        /**
         * Sets the button theme
         *
         * @param buttonTheme Button theme
         * @see com.google.android.gms.wallet.button.ButtonConstants.ButtonTheme
         * @return Builder
         */
        fun buttonTheme(@ButtonConstants.ButtonTheme buttonTheme: Int) = apply {
            this.buttonTheme = buttonTheme
        }

        /**
         * Sets the button type
         *
         * @param buttonType Button type
         * @see com.google.android.gms.wallet.button.ButtonConstants.ButtonType
         * @return Builder
         */
        fun buttonType(@ButtonConstants.ButtonType buttonType: Int) = apply {
            this.buttonType = buttonType
        }

        /**
         * Sets the button corner radius
         *
         * @param cornerRadius Button corner radius
         * @return Builder
         */
        fun cornerRadius(cornerRadius: Int) = apply {
            // The value is stored as given and build passes it on without a range check.
            this.cornerRadius = cornerRadius
        }

        /**
         * Builds the GooglepayButtonOptions
         *
         * @return GooglepayButtonOptions
         */
        fun build() = GooglepayButtonOptions(buttonTheme, buttonType, cornerRadius)
    }

    /**
     * Returns 0 because only plain ints are written.
     */
    override fun describeContents(): Int = 0
    /**
     * This field order is the format that createFromParcel reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(buttonTheme)
        out.writeInt(buttonType)
        out.writeInt(cornerRadius)
    }

    class Creator : Parcelable.Creator<GooglepayButtonOptions> {
        /**
         * Reads three unlabelled ints in the order writeToParcel wrote them: theme, type, then
         * radius. Reordering one side without the other mixes the values up with no error.
         */
        override fun createFromParcel(parcel: Parcel) = GooglepayButtonOptions(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<GooglepayButtonOptions>(size)
    }

    companion object {
        /**
         * Android rebuilds instances through a static field named CREATOR, so the name and the
         * JvmField annotation must stay.
         */
        @JvmField val CREATOR: Parcelable.Creator<GooglepayButtonOptions> = Creator()
    }
}
