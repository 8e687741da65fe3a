/*
 * A card-number field that re-detects the card type and reformats the number after each edit. On
 * attach it sets the icon with res -1 and registers a single TextWatcher, which is removed on
 * detach so that a later attach does not register it twice. After each change the watcher looks up
 * the Card from the raw text, updates the icon and formats the number. It then caps the length at
 * the card's maximum digits plus the spaces in the formatted text.
 */
package com.qualeno.android.checkout.view.input

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log

import com.google.android.material.textfield.TextInputEditText
import com.qualeno.android.checkout.utils.setCardIcon
import com.qualeno.android.core.card.Card
import com.qualeno.android.core.card.DefaultCard
import com.qualeno.android.core.util.CardUtils

internal class NumberInput @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) :
    TextInputEditText(mContext, attrs) {

    /**
     * Replaced on every edit by CardUtils.getCard; it stays a DefaultCard until the first change.
     */
    var card: Card = DefaultCard()

    private val inputWatcher = inputListener()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setCardIcon(this, mContext, -1)
        addTextChangedListener(inputWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(inputWatcher)
    }

    private fun inputListener(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(edit: Editable) {
                try {
                    // The watcher detaches itself first, since setText would otherwise call
                    // afterTextChanged again and recurse; the finally block re-adds it even when a
                    // step throws.
                    removeTextChangedListener(this)
                    card = CardUtils.getCard(edit.toString())
                    setCardIcon(this@NumberInput, mContext, card.res)

                    var cardNumberConcat = CardUtils.getFormattedCardNumber(edit.toString())
                    var spaceNumber = 0
                    // If the formatter returns "4111 1111 1111 1111", spaceNumber is 3, and a
                    // maxCardLength of 16 gives a limit of 19.
                    for (i in cardNumberConcat.trim().indices) {
                        val char = cardNumberConcat.trim()[i]
                        if (char == ' ') {
                            spaceNumber++
                        }
                    }

                    val cardMaxLengthWithSpace = card.maxCardLength + spaceNumber

                    // The filter is set before setText, so setText cuts the formatted text to this
                    // limit.
                    filters = arrayOf(InputFilter.LengthFilter(cardMaxLengthWithSpace))
                    setText(cardNumberConcat)
                    // Puts the cursor at the end of the text the filter kept, since setText would
                    // otherwise move it.
                    setSelection(length())
                } catch (e: Exception) {
                    // Errors from any step are only logged, not rethrown.
                    Log.e("NumberInput", "card number error", e)
                } finally {
                    addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
    }
}
