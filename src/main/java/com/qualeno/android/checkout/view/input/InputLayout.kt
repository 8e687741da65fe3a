/*
 * A TextInputLayout subclass that adds no behavior; @JvmOverloads supplies the constructors used
 * from code and from XML inflation.
 */
package com.qualeno.android.checkout.view.input

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputLayout

internal class InputLayout @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) :
    TextInputLayout(mContext, attrs) {
}
