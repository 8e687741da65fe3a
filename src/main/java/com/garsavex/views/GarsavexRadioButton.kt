/*
 * Radio button that applies the branded style through RadioButtonHelper, then tints its button by
 * checked state, using an unchecked colour chosen by the style variant.
 */
package com.garsavex.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatRadioButton
import com.garsavex.sdk.internal.RadioButtonHelper
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ViewDependencies

internal class GarsavexRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {
    init {
        RadioButtonHelper.applyStyle(this, ResourcesProvider(context, ViewDependencies.branding), attrs)
        // Style variant 1 selects the alternate unchecked tint; any other value uses the normal
        // one.
        val tintColor = if (RadioButtonHelper.styleVariant(this, attrs) == 1) {
            ViewDependencies.branding.alternateUncheckedTint
        } else {
            ViewDependencies.branding.uncheckedTint
        }

        // ColorStateList uses the first state set that matches, so the checked entry comes first
        // and the negated entry catches every unchecked state.
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            ViewDependencies.branding.checkedTint,
            tintColor
        )

        buttonTintList = ColorStateList(colorStates, colors)
        background = null
    }
}
