/*
 * A card security-code field whose input length is capped by one LengthFilter; filterLength stores
 * the cap so the attach step and setFilterLength apply the same value.
 */
package com.qualeno.android.checkout.view.input

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

internal class CvvInput @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) :
    TextInputEditText(mContext, attrs) {

    private var filterLength = 4

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Runs on every attach: the limit is 4 until setFilterLength sets another length.
        filters = arrayOf(InputFilter.LengthFilter(filterLength))
    }

    fun setFilterLength(cvvLength: Int) {
        filterLength = cvvLength
        // Applies the cap at once and replaces the whole filters array, so any other filter on the
        // field is dropped.
        filters = arrayOf(InputFilter.LengthFilter(cvvLength))
    }
}
