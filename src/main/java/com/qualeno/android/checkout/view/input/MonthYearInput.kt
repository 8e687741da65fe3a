package com.qualeno.android.checkout.view.input

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log

import com.google.android.material.textfield.TextInputEditText

/**
 * Expiry date entry as MM/YY: only digits are kept, at most four, and the slash is put in after
 * the month once the year is being typed.
 */
internal class MonthYearInput @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) :
    TextInputEditText(mContext, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        filters = arrayOf(InputFilter.LengthFilter(5))
        addTextChangedListener(inputListener())
    }

    private fun inputListener(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(edit: Editable) {
                try {
                    // Detached while the text is rewritten, so setText does not call back here.
                    removeTextChangedListener(this)
                    val digits = edit.filter { it.isDigit() }.take(4)
                    val formatted = if (digits.length > 2) "${digits.take(2)}/${digits.drop(2)}" else digits.toString()
                    if (formatted != edit.toString()) {
                        setText(formatted)
                        setSelection(formatted.length)
                    }
                    addTextChangedListener(this)
                } catch (e: Exception) {
                    Log.e("MonthYearInput", "expiry date error", e)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
    }
}
