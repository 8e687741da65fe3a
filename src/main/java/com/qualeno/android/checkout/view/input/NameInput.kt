/*
 * A TextInputEditText subclass with no added behavior; @JvmOverloads lets it be built from code or
 * inflated from XML layouts.
 */
package com.qualeno.android.checkout.view.input

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

internal class NameInput @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) :
    TextInputEditText(mContext, attrs) {
}
