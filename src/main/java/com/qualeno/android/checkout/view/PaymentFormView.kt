package com.qualeno.android.checkout.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.qualeno.android.checkout.R
import com.qualeno.android.checkout.databinding.FormviewElementPaymentInputBinding
import com.qualeno.android.checkout.utils.disable
import com.qualeno.android.checkout.utils.enable
import com.qualeno.android.core.card.Card
import com.qualeno.android.core.card.CardScheme
import com.qualeno.android.core.integrations.SentrySdk
import com.qualeno.android.core.util.CardUtils
import com.qualeno.android.core.util.validateExpiringDate

/**
 * A customizable payment form view that handles card payment input with validation.
 * This view provides a payment form interface including card number, name,
 * expiration date, and CVV fields with validation and customizable styling.
 *
 * Features:
 * - Card number validation
 * - Expiration date validation
 * - CVV length validation based on card type
 * - Customizable colors, text, and styling
 * - Support for different card schemes (Mastercard and Visa by default)
 * - Error feedback when a field loses focus
 *
 * @property mContext Context the view is created in
 * @property attrs XML attributes from layout
 * @property defStyleAttr Default style attributes
 */
class PaymentFormView(
    private val mContext: Context,
    private val attrs: AttributeSet?,
    private val defStyleAttr: Int,
) : FrameLayout(mContext, attrs, defStyleAttr), LifecycleOwner {

    /**
     * This inflates during property initialisation, before init calls initView, so binding must
     * stay declared above the init block.
     */
    private val binding = FormviewElementPaymentInputBinding.inflate(LayoutInflater.from(mContext), this, true)

    /**
     * This is null until configureCardList runs; updateSupportedCardList creates it on demand, so
     * submitting a list never needs a prior setup call.
     */
    private var cardAdapter: CardListAdapter? = null

    /** List of card schemes to accept; an empty list falls back to Mastercard and Visa */
    var supportedCardSchemes: List<Card> = listOf()
        set(value) {
            // An empty list is replaced with Mastercard and Visa, so the stored list is never
            // empty.
            field = if (value.isEmpty()) {
                listOf(
                    CardScheme.masterCard,
                    CardScheme.visa
                )
            } else {
                value
            }
            // This runs on every assignment, so the card logos always mirror the current list.
            updateSupportedCardList()
        }

    private var cardNumberErrorMessage: String = ""
    private var cardNameErrorMessage: String = ""
    private var cardMmyyErrorMessage: String = ""
    private var cardCvvErrorMessage: String = ""

    /** Card number from input field */
    internal val cardNumber get() = CardUtils.clean(binding.inputNumber.text.toString())
    /** Cardholder name from input field */
    internal val cardName get() = binding.inputName.text.toString()
    /** CVV from input field */
    internal val cardCvv get() = binding.inputCvv.text.toString()
    /** Two-digit expiration month */
    internal val cardMonth get() = binding.inputMonthYear.text.toString()
        .let { if (it.length < 5) "00" else it.take(2) }
    /** Two-digit expiration year */
    internal val cardYear get() = binding.inputMonthYear.text.toString()
        .let { if (it.length < 5) "00" else it.takeLast(2) }
    /**
     * This must also stay above init, because property order decides what exists when initView
     * runs.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    constructor(mContext: Context) : this(
        mContext,
        null,
        R.attr.qualeno_paymentFormViewStyle
    )

    constructor(mContext: Context, attrs: AttributeSet?) : this(
        mContext,
        attrs,
        R.attr.qualeno_paymentFormViewStyle
    )

    init {
        initView()
    }

    /**
     * This is assigned after init has run, because Kotlin initialises members in declaration
     * order. It is read only from the privacy-link click handler, which can fire only after
     * construction.
     */
    private val TAG = "ElementPaymentFormView"
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The registry passes through STARTED and is left at RESUMED while the view is attached.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching moves the registry to DESTROYED.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    private fun initView() {
        // apply style
        val typedArray = mContext.obtainStyledAttributes(
            attrs,
            R.styleable.PaymentFormView,
            defStyleAttr,
            0
        )
        // An unset border type reads as 0 (outline); values other than 0 and 1 leave the layouts'
        // own box mode unchanged.
        val borderType = typedArray.getInt(R.styleable.PaymentFormView_qualeno_elementBorderLineType, 0)
        // The setter runs updateSupportedCardList, which creates an adapter because none exists
        // yet; configureCardList below then replaces it, and the last call of initView submits the
        // list to the new one.
        supportedCardSchemes = listOf(
            CardScheme.masterCard,
            CardScheme.visa
        )
        val elementTopLabel =
            typedArray.getString(R.styleable.PaymentFormView_qualeno_elementTopLabel)
        // A missing color reads as 0, which getColor turns into black.
        val elementTopLabelColor = typedArray.getColor(R.styleable.PaymentFormView_qualeno_elementTopLabelColor, 0)
        val elementInputColor = typedArray.getColor(R.styleable.PaymentFormView_qualeno_elementInputColor, 0)
        val inputHintColor = typedArray.getColorStateList(R.styleable.PaymentFormView_qualeno_elementInputHintColor)
        val cardNumberHint = typedArray.getString(R.styleable.PaymentFormView_qualeno_cardNumberHint)
        val cardNumberErrorMessage =
            typedArray.getString(R.styleable.PaymentFormView_qualeno_cardNumberError)
        val cardNameHint = typedArray.getString(R.styleable.PaymentFormView_qualeno_cardNameHint)
        val cardNameErrorMessage =
            typedArray.getString(R.styleable.PaymentFormView_qualeno_cardNameError)
        val cardMMYYHint = typedArray.getString(R.styleable.PaymentFormView_qualeno_cardMMYYHint)
        val cardMMYYErrorMessage =
            typedArray.getString(R.styleable.PaymentFormView_qualeno_cardMMYYError)
        val cardCVVHint = typedArray.getString(R.styleable.PaymentFormView_qualeno_cardCVVHint)
        val cardCVVErrorMessage =
            typedArray.getString(R.styleable.PaymentFormView_qualeno_cardCVVError)
        // getDimension returns pixels after unit conversion; 12sp is used only when the attribute is
        // absent.
        val topLabelSize = typedArray.getDimension(
            R.styleable.PaymentFormView_qualeno_elementTopLabelSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        )

        updateElementTopLabel(elementTopLabel)
        updateElementTopLabelColor(elementTopLabelColor)
        updateElementInputColor(elementInputColor)
        updateElementInputHintColor(inputHintColor)
        updateCardNumberHint(cardNumberHint)
        updateCardNumberErrorMessage(cardNumberErrorMessage)
        updateCardNameHint(cardNameHint)
        updateCardNameErrorMessage(cardNameErrorMessage)
        updateCardMMYYHint(cardMMYYHint)
        updateCardMMYYErrorMessage(cardMMYYErrorMessage)
        updateCardCVVHint(cardCVVHint)
        updateCardCVVErrorMessage(cardCVVErrorMessage)
        updateTopLabelSize(topLabelSize)
        updateInputLayoutBorderType(borderType)
        // Recycling must follow the last attribute read; the calls below touch only the read
        // values.
        typedArray.recycle()

        configureCardList()
        activeListeners()
        updateSupportedCardList()
    }

    private fun updateSupportedCardList() {
        if (cardAdapter == null) {
            configureCardList()
        }
        cardAdapter?.submitList(supportedCardSchemes)
    }

    /**
     * Sets the top label text for the form.
     * @param value Label text to display above input fields
     */
    private fun updateElementTopLabel(value: String?) {
        binding.txtElementLabel.text = value
    }

    /**
     * Sets the color of the top label.
     * @param value Color value for the label text, 0 or null for black
     */
    private fun updateElementTopLabelColor(value: Int?) {
        binding.txtElementLabel.setTextColor(getColor(value))
    }

    /**
     * Updates the box stroke color for all input fields.
     * @param value Color value for the input field strokes, 0 or null for black
     */
    private fun updateElementInputColor(value: Int?) {
        val inputColor = getColor(value)
        binding.layoutNumberInput.setBoxStrokeColor(inputColor)
        binding.layoutNameInput.setBoxStrokeColor(inputColor)
        binding.layoutMonthYear.setBoxStrokeColor(inputColor)
        binding.layoutCvv.setBoxStrokeColor(inputColor)
    }

    /**
     * Updates the hint text color for all input fields.
     * @param value Color state list for input hints
     */
    private fun updateElementInputHintColor(value: ColorStateList?) {
        binding.layoutNumberInput.setHintTextColor(value)
        binding.layoutNameInput.setHintTextColor(value)
        binding.layoutMonthYear.setHintTextColor(value)
        binding.layoutCvv.setHintTextColor(value)
    }

    /**
     * Sets placeholder text for the card number field.
     * @param value Hint text for card number input
     */
    private fun updateCardNumberHint(value: String?) {
        // A null attribute falls back to the bundled default hint.
        binding.layoutNumberInput.hint = value ?: mContext.getString(R.string.card_default_number_hint)
    }

    /**
     * Sets error message for invalid card numbers.
     * @param value Error message to display
     */
    private fun updateCardNumberErrorMessage(value: String?) {
        // A null attribute falls back to the shared input-field error string.
        cardNumberErrorMessage = value ?: mContext.getString(R.string.input_field_error)
    }

    /**
     * Sets placeholder text for the cardholder name field.
     * @param value Hint text for name input
     */
    private fun updateCardNameHint(value: String?) {
        binding.layoutNameInput.hint = value ?: mContext.getString(R.string.card_default_name_hint)
    }

    /**
     * Sets error message for invalid cardholder names.
     * @param value Error message to display
     */
    private fun updateCardNameErrorMessage(value: String?) {
        cardNameErrorMessage = value ?: mContext.getString(R.string.input_field_error)
    }

    /**
     * Sets placeholder text for the expiration date field.
     * @param value Hint text for MM/YY input
     */
    private fun updateCardMMYYHint(value: String?) {
        binding.layoutMonthYear.hint = value ?: mContext.getString(R.string.card_default_mmyy_hint)
    }

    /**
     * Sets error message for invalid expiration dates.
     * @param value Error message to display
     */
    private fun updateCardMMYYErrorMessage(value: String?) {
        // The expiry and CVV errors fall back to a different string resource than the number and
        // name errors.
        cardMmyyErrorMessage = value ?: mContext.getString(R.string.input_error)
    }

    /**
     * Sets placeholder text for the CVV field.
     * @param value Hint text for CVV input
     */
    private fun updateCardCVVHint(value: String?) {
        binding.layoutCvv.hint = value ?: mContext.getString(R.string.card_default_cvv_hint)
    }

    /**
     * Sets error message for invalid CVV codes.
     * @param value Error message to display
     */
    private fun updateCardCVVErrorMessage(value: String?) {
        cardCvvErrorMessage = value ?: mContext.getString(R.string.input_error)
    }

    /**
     * Sets the size of the top label text.
     * @param value Label text size in pixels
     */
    private fun updateTopLabelSize(value: Float?) {
        binding.txtElementLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, value ?: 14f)
    }

    /**
     * Configures the horizontal RecyclerView for supported card schemes.
     * Sets up the adapter and layout manager for the card logos display.
     */
    private fun configureCardList() {
        cardAdapter = CardListAdapter()
        binding.cardListRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = cardAdapter
        }
    }

    /**
     * Updates the border style for all input fields.
     * @param value Border type (0 for outline, 1 for filled)
     */
    private fun updateInputLayoutBorderType(value: Int) {
        // Both branches set all four layouts, so they always share one box style.
        when (value) {
            0 -> {
                binding.layoutNumberInput.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
                binding.layoutNameInput.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
                binding.layoutMonthYear.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
                binding.layoutCvv.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
            }
            1 -> {
                binding.layoutNumberInput.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
                binding.layoutNameInput.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
                binding.layoutMonthYear.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
                binding.layoutCvv.boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
            }
        }
    }

    /**
     * Validates all form inputs according to card scheme rules.
     * Performs validation including:
     * - Card number check
     * - Expiration date validity
     * - CVV length based on card type
     * - Minimum name length
     *
     * @return true if all inputs are valid, false otherwise
     */
    val isPaymentFormValid: Boolean
        get() {
            // This starts as the card-number check, and each failing rule below forces it to
            // false, so true means every rule passed.
            var validationPassed: Boolean

            validationPassed = CardUtils.isValidCardNumber(binding.inputNumber.text.toString())

            if ((binding.inputName.text?.length ?: 0) < 4) validationPassed = false
            if ((binding.inputMonthYear.text?.length ?: 0) < 5) validationPassed = false
            // When the expiry text is shorter than 5 characters, month and year both read "00".
            // The line above has already set the result to false in that case.
            if (!validateExpiringDate(cardMonth.toInt(), cardYear.toInt())) validationPassed = false
            if ((binding.inputCvv.text?.length ?: 0) < 3) validationPassed = false
            // The maximum CVV length comes from the scheme detected from the typed number.
            if (binding.inputCvv.text.toString().length > CardUtils.getCard(binding.inputNumber.text.toString()).maxCvvLength) validationPassed = false

            return validationPassed
        }

    /**
     * Validates the form and shows error messages for invalid inputs.
     * Focuses the first invalid field for better user experience.
     */
    fun validate() {
        checkValidity()
    }

    private fun checkValidity() {
        // Checks run from the bottom field to the top field, and each failure overwrites this. The
        // field left to take focus is therefore the topmost invalid one, e.g. number and CVV both
        // bad focuses the number.
        var focusedField: View? = null

        // The CVV must be at least 3 characters and no longer than the detected scheme's maximum.
        if ((binding.inputCvv.text?.length ?: 0) < 3 || binding.inputCvv.text.toString().length > CardUtils.getCard(binding.inputNumber.text.toString()).maxCvvLength) {
            binding.inputCvv.error = cardCvvErrorMessage
            focusedField = binding.inputCvv
        }
        if ((binding.inputMonthYear.text?.length ?: 0) < 5 || !validateExpiringDate(cardMonth.toInt(), cardYear.toInt())) {
            binding.inputMonthYear.error = cardMmyyErrorMessage
            focusedField = binding.inputMonthYear
        }
        if ((binding.inputName.text?.length ?: 0) < 4) {
            binding.inputName.error = cardNameErrorMessage
            focusedField = binding.inputName
        }
        if (!CardUtils.isValidCardNumber(binding.inputNumber.text.toString())) {
            binding.inputNumber.error = cardNumberErrorMessage
            focusedField = binding.inputNumber
        }
        // No field takes focus when every check passes.
        focusedField?.requestFocus()
    }

    /**
     * Clears all form input fields.
     */
    fun clearForm() {
        updateInputEmpty()
    }

    private fun updateInputEmpty() {
        // Clearing the text leaves any error already shown on a field in place.
        binding.inputNumber.setText("")
        binding.inputName.setText("")
        binding.inputMonthYear.setText("")
        binding.inputCvv.setText("")
    }

    /**
     * Gets the text of the form's top label.
     * @return Top label text
     */
    fun formActionTitle(): String {
        return binding.txtElementLabel.text.toString()
    }

    /**
     * Enables all form input fields and the privacy statement link for interaction.
     */
    fun enable() {
        enableInputComponents()
    }

    private fun enableInputComponents() {
        binding.layoutNumberInput.enable()
        binding.layoutNameInput.enable()
        binding.layoutMonthYear.enable()
        binding.layoutCvv.enable()
        binding.txtPrivacyStatement.enable()
    }

    /**
     * Disables all form input fields and the privacy statement link.
     * Prevents user interaction with the form.
     */
    fun disabled() {
        disableInputComponents()
    }

    /**
     * The privacy statement link is disabled along with the inputs.
     */
    private fun disableInputComponents() {
        binding.layoutNumberInput.disable()
        binding.layoutNameInput.disable()
        binding.layoutMonthYear.disable()
        binding.layoutCvv.disable()
        binding.txtPrivacyStatement.disable()
    }

    /**
     * Gets the color value with fallback to black.
     * @param value Optional color value
     * @return The given color, or black when it is null or 0
     */
    private fun getColor(value: Int?) = try {
        // 0 counts as unset, so a color whose int value is 0 cannot be chosen and yields black
        // instead.
        if (value == null || value == 0) ContextCompat.getColor(mContext, R.color.black) else value
    } catch (e: Resources.NotFoundException) {
        // A missing black resource is retried here with the same lookup, so that exception would
        // propagate.
        ContextCompat.getColor(mContext, R.color.black)
    }

    /**
     * Sets up focus-change validation for the input fields and the privacy statement link.
     * Non-empty fields show an error when they lose focus with invalid content.
     */
    private fun activeListeners() {
        binding.inputNumber.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && binding.inputNumber.text.toString().isNotEmpty()) {
                if (!CardUtils.isValidCardNumber(binding.inputNumber.text.toString())) {
                    binding.inputNumber.error = cardNumberErrorMessage
                }
                // Leaving the number field caps CVV input at the detected scheme's length. Any CVV
                // already typed is flagged unless its length equals that maximum exactly.
                binding.inputCvv.setFilterLength(binding.inputNumber.card.maxCvvLength)
                if (binding.inputCvv.length() > 0) {
                    if (binding.inputNumber.card.maxCvvLength != binding.inputCvv.length()) {
                        binding.inputCvv.error = cardCvvErrorMessage
                    }
                }
            }
        }

        binding.inputName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !binding.inputName.text.isNullOrEmpty() && (binding.inputName.text?.length ?: 0) < 4) {
                binding.inputName.error = cardNameErrorMessage
            }
        }

        binding.inputCvv.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !binding.inputCvv.text.isNullOrEmpty() && (binding.inputCvv.text?.length ?: 0) < 3) {
                binding.inputCvv.error = cardCvvErrorMessage
            }
        }

        binding.inputMonthYear.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !binding.inputMonthYear.text.isNullOrEmpty() && ((binding.inputMonthYear.text?.length ?: 0) < 5 || !validateExpiringDate(cardMonth.toInt(), cardYear.toInt()))) {
                binding.inputMonthYear.error = cardMmyyErrorMessage
            }
        }

        binding.txtPrivacyStatement.setOnClickListener {
            val uriUrl = Uri.parse("https://checkout-provider.example/privacy-statement")
            val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
            try {
                // A device with no app able to open the link throws ActivityNotFoundException.
                // That is logged and reported, and the click has no other effect.
                mContext.startActivity(launchBrowser)
            } catch (activityNotFoundException: ActivityNotFoundException) {
                Log.e(TAG, activityNotFoundException.message.orEmpty())
                SentrySdk.logError(activityNotFoundException)
            }
        }
    }
}
