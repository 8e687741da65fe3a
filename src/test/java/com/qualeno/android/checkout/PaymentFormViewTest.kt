/*
 * Exercises PaymentFormView in a Robolectric FragmentActivity by typing into its four EditTexts
 * and reading back validity, errors, formatting and styled text. setUp shows a default form. show
 * swaps in another form, and because the field getters look views up in the current form, they
 * follow the swap. isPaymentFormValid reflects the text at once, while field errors appear only
 * after validate() or a change of focus.
 */
package com.qualeno.android.checkout

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.qualeno.android.checkout.utils.toCardRequest
import com.qualeno.android.checkout.view.PaymentFormView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PaymentFormViewTest {
    private lateinit var activity: FragmentActivity
    private lateinit var form: PaymentFormView

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.NoActionBar)
        activity = controller.setup().get()
        show(PaymentFormView(activity))
    }

    private fun show(view: PaymentFormView) {
        form = view
        activity.setContentView(form)
    }

    private fun input(id: Int) = form.findViewById<EditText>(id)!!
    private val number get() = input(R.id.input_number)
    private val name get() = input(R.id.input_name)
    private val date get() = input(R.id.input_month_year)
    private val cvv get() = input(R.id.input_cvv)

    private fun fill(number: String, name: String, date: String, cvv: String) {
        this.number.setText(number)
        this.name.setText(name)
        this.date.setText(date)
        this.cvv.setText(cvv)
    }

    @Test
    fun validatesAndMakesTheCardRequest() {
        // The form is its own lifecycle owner and has reached at least STARTED once attached to
        // the set-up activity.
        assertTrue(form.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        fill("5555555555554444", "Jane Doe", "1230", "123")
        assertTrue(form.isPaymentFormValid)
        form.validate()
        listOf(number, name, date, cvv).forEach { assertNull(it.error) }
        val request = form.toCardRequest()
        assertEquals(listOf("5555555555554444", "Jane Doe", "1230", "123"),
            listOf(request.number, request.cardHolderName, request.expirationDate, request.cvv))

        // a field left with bad content shows its error when it loses focus; an empty one does not
        name.setText("Jo")
        number.setText("")
        // Focusing name and then number makes name lose focus while it holds "Jo". The next
        // requestFocus makes the empty number field lose focus.
        name.requestFocus()
        number.requestFocus()
        assertNotNull(name.error)
        name.requestFocus()
        assertNull(number.error)

        form.disabled()
        // disabled() turns the number's TextInputLayout off, and enable() brings the input back.
        assertFalse(form.findViewById<TextInputLayout>(R.id.layout_number_input)!!.isEnabled)
        form.enable()
        assertTrue(number.isEnabled)
        form.clearForm()
        // Joining the four texts into one empty string proves that every field is empty.
        assertEquals("", number.text.toString() + name.text + date.text + cvv.text)
        assertFalse(form.isPaymentFormValid)
    }

    @Test
    fun numberIsFormattedWithItsSchemeLogo() {
        // a number past its scheme's maximum is cut with the cursor at its end, and formatting goes on
        number.setText("4".repeat(25))
        // Both the text length and the cursor stop at 22 characters.
        assertEquals(listOf(22, 22), listOf(number.length(), number.selectionEnd))
        number.setText("4111111111111111")
        assertEquals("4111 1111 1111 1111", number.text.toString())
        // Index 2 of compoundDrawablesRelative is the end drawable, where the scheme logo shows;
        // "1234" matches no scheme and clears it.
        assertNotNull(number.compoundDrawablesRelative[2])
        number.setText("5555555555554444")
        assertEquals("5555 5555 5555 4444", number.text.toString())
        number.setText("1234")
        assertNull(number.compoundDrawablesRelative[2])
        // Differs from the first number only in its last digit, and validate() flags it.
        number.setText("4111111111111112")
        form.validate()
        assertNotNull(number.error)
    }

    @Test
    fun cvvLengthFollowsTheScheme() {
        // With this number the CVV must have three digits, so both 1234 and 12 make the form
        // invalid.
        fill("4111111111111111", "Jane Doe", "1230", "1234")
        assertFalse(form.isPaymentFormValid)
        cvv.setText("123")
        assertTrue(form.isPaymentFormValid)
        cvv.setText("12")
        assertFalse(form.isPaymentFormValid)

        // leaving the number field sets the scheme's CVV length and flags a CVV of another length
        fill("378282246310005", "Jane Doe", "1230", "1234")
        assertTrue(form.isPaymentFormValid)
        cvv.setText("123")
        number.requestFocus()
        name.requestFocus()
        assertNotNull(cvv.error)
    }

    @Test
    fun expiryIsTypedAsMonthSlashYearAndMustNotBePast() {
        fill("4111111111111111", "Jane Doe", "1230", "123")
        assertEquals("12/30", date.text.toString())
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so 1 is added, and year % 100 keeps two digits. The
        // current month must still pass.
        date.setText("%02d%02d".format(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100))
        assertTrue(form.isPaymentFormValid)
        // Rejected in turn: a past year, month 13, month 00, and an input of only two digits.
        for (bad in listOf("0120", "1330", "0030", "12")) {
            date.setText(bad)
            assertFalse(bad, form.isPaymentFormValid)
        }
        form.validate()
        // After the last bad input, "12", validate() puts the generic input_error text on the date
        // field.
        assertEquals(activity.getString(R.string.input_error), date.error)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun styledAttributesReplaceLabelsHintsAndErrors() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.qualeno_elementTopLabel, "Your card")
            .addAttribute(R.attr.qualeno_elementTopLabelSize, "20sp")
            .addAttribute(R.attr.qualeno_cardNumberHint, "Number")
            .addAttribute(R.attr.qualeno_cardNumberError, "Bad number")
            .build()
        show(PaymentFormView(activity, attrs))
        form.validate()
        assertEquals("Your card", form.formActionTitle())
        // xxhdpi has a density of 3, so 20sp becomes 60 px at the default font scale.
        assertEquals(60f, form.findViewById<TextView>(R.id.txt_element_label)!!.textSize, 0.01f)
        assertEquals("Number", form.findViewById<TextInputLayout>(R.id.layout_number_input)!!.hint)
        assertEquals("Bad number", number.error)
        // Attributes replace only what they name: the name field, given no custom error, keeps
        // input_field_error.
        assertEquals(activity.getString(R.string.input_field_error), name.error)
    }
}
