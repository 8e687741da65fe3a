// Stand-in for Google Pay's com.google.android.gms.wallet.button.PayButton (not served): a plain
// button-shaped view that shows a solid shape once initialized with its options.
package com.google.android.gms.wallet.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

class PayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var options: ButtonOptions? = null
        private set

    init {
        isClickable = true
        isFocusable = true
        contentDescription = "Google Pay"
    }

    fun initialize(options: ButtonOptions) {
        this.options = options
        // theme 1 is dark, 2 light
        background = GradientDrawable().apply {
            setColor(if (options.buttonTheme == 2) Color.WHITE else Color.BLACK)
            setStroke(1, Color.GRAY)
            cornerRadius = options.cornerRadius * resources.displayMetrics.density
        }
    }
}
