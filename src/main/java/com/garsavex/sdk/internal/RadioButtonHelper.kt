package com.garsavex.sdk.internal

import android.util.AttributeSet
import android.widget.RadioButton
import com.garsavex.R

/** Reads the GarsavexRadioButton attributes. */
internal object RadioButtonHelper {
    /** Sets the button icon: vrff_radioIcon from the attributes, else the SDK's own. */
    fun applyStyle(button: RadioButton, resourcesProvider: ResourcesProvider, attrs: AttributeSet?) {
        val values = button.context.obtainStyledAttributes(attrs, R.styleable.GarsavexRadioButton)
        val icon = values.getResourceId(R.styleable.GarsavexRadioButton_vrff_radioIcon, R.drawable.vrff_ic_radio)
        values.recycle()
        button.buttonDrawable = resourcesProvider.getDrawable(icon)
    }

    /** vrff_styleVariant from the attributes, 0 when not set. */
    fun styleVariant(button: RadioButton, attrs: AttributeSet?): Int {
        val values = button.context.obtainStyledAttributes(attrs, R.styleable.GarsavexRadioButton)
        val variant = values.getInt(R.styleable.GarsavexRadioButton_vrff_styleVariant, 0)
        values.recycle()
        return variant
    }
}
