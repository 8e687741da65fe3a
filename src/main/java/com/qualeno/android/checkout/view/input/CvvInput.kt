package com.qualeno.android.checkout.view.input

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

internal class CvvInput @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) :
    TextInputEditText(mContext, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs on every attach, so the limit of 4 replaces any length set through setFilterLength
        // before the view was attached.
        filters = arrayOf(InputFilter.LengthFilter(4))
    }

    /**
     * Replaces the whole filter array, so this length filter is the only filter left on the field.
     */
    fun setFilterLength(cvvLength: Int) {
        filters = arrayOf(InputFilter.LengthFilter(cvvLength))
    }
}
