package com.qualeno.android.checkout;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int
                bottom_sheet_left_right = 2130771980,
                bottom_sheet_right_left = 2130771981,
                bottom_sheet_slide_down = 2130771982,
                bottom_sheet_slide_up = 2130771983;

        private anim() {
        }
    }

    public static final class array {
        public static final int
                default_countries = 2130903043;

        private array() {
        }
    }

    public static final class attr {
        public static final int
                qualeno_buttonBackgroundColor = 2130969362,
                qualeno_buttonCheckoutText = 2130969363,
                qualeno_buttonTextColor = 2130969364,
                qualeno_cardCVVError = 2130969365,
                qualeno_cardCVVHint = 2130969366,
                qualeno_cardMMYYError = 2130969367,
                qualeno_cardMMYYHint = 2130969368,
                qualeno_cardNameError = 2130969369,
                qualeno_cardNameHint = 2130969370,
                qualeno_cardNumberError = 2130969371,
                qualeno_cardNumberHint = 2130969372,
                qualeno_elementBorderLineType = 2130969373,
                qualeno_elementInputColor = 2130969374,
                qualeno_elementInputHintColor = 2130969375,
                qualeno_elementTopLabel = 2130969376,
                qualeno_elementTopLabelColor = 2130969377,
                qualeno_elementTopLabelSize = 2130969378,
                qualeno_orPayWithText = 2130969379,
                qualeno_paymentFormViewStyle = 2130969380,
                qualeno_progressBarColor = 2130969381,
                qualeno_sheetAppBarColor = 2130969382,
                qualeno_sheetAppBarText = 2130969383,
                qualeno_sheetAppBarTextColor = 2130969384,
                qualeno_sheetStatusBarColor = 2130969385;

        private attr() {
        }
    }

    public static final class color {
        public static final int
                black = 2131099682,
                pre_black = 2131100491,
                white = 2131100547;

        private color() {
        }
    }

    public static final class dimen {
        public static final int
                buy_button_height = 2131165268,
                buy_button_min_width = 2131165269,
                buy_button_width = 2131165270,
                fab_margin = 2131165333,
                wallet_button_height = 2131166319;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int
                add_to_google_wallet_button_background_shape = 2131230866,
                add_to_google_wallet_button_foreground = 2131230867,
                baseline_arrow_back_24 = 2131230871,
                baseline_close_24 = 2131230872,
                buy_with_googlepay_button_content = 2131230881,
                googlepay_button_background = 2131230914,
                googlepay_button_background_image = 2131230915,
                googlepay_button_content = 2131230916,
                googlepay_button_no_shadow_background = 2131230917,
                googlepay_button_no_shadow_background_image = 2131230918,
                googlepay_button_overlay = 2131230919,
                ic_baseline_expand_more_24 = 2131230928,
                ic_credit_card_24 = 2131230937,
                ic_launcher_monochrome = 2131230939;

        private drawable() {
        }
    }

    public static final class id {
        public static final int
                bottom = 0x7f0a00b3,
                btn_pay = 2131361989,
                cardList_recyclerView = 2131362058,
                container_month_year = 2131362116,
                googlePayButton = 2131362302,
                img_card_logo = 2131362349,
                input_cvv = 2131362367,
                input_month_year = 2131362368,
                input_name = 2131362369,
                input_number = 2131362370,
                layout_cvv = 2131362399,
                layout_month_year = 2131362400,
                layout_name_input = 2131362401,
                layout_number_input = 2131362402,
                layout_pay_with_label = 2131362403,
                layout_top_element = 2131362404,
                or_pay_with = 2131362570,
                payment_form = 2131362600,
                paypal_button = 2131362602,
                paypal_frame = 2131362603,
                progress_bar = 2131362677,
                rectangle = 2131362700,
                textView_country = 2131362879,
                toolbar = 2131362897,
                txt_element_label = 2131362924,
                txt_privacy_statement = 2131362925,
                webview = 2131363018;

        private id() {
        }
    }

    public static final class layout {
        public static final int
                buy_with_googlepay_button = 2131558431,
                dropdown_item = 2131558449,
                formview_element_payment_input = 2131558453,
                fragment_payment_sheet = 2131558454,
                fragment_tds_bottom_dialog = 2131558455,
                item_____card_list = 2131558459;

        private layout() {
        }
    }

    public static final class string {
        public static final int
                billing_address_is_same_shipping = 2131951651,
                buy_with_googlepay_button_content_description = 2131951658,
                card_default_country_hint = 2131951666,
                card_default_cvv_hint = 2131951667,
                card_default_mmyy_hint = 2131951668,
                card_default_name_hint = 2131951669,
                card_default_number_hint = 2131951670,
                card_default_postal_code_hint = 2131951671,
                card_information = 2131951672,
                choose_card = 2131951676,
                clear = 2131951677,
                close = 2131951679,
                confirmation_dialog_message = 2131951699,
                default_checkout_text = 2131951701,
                input_error = 2131951742,
                input_field_error = 2131951743,
                no = 2131951848,
                or_pay_with = 2131952355,
                pay = 2131952362,
                pay_with_card = 2131952363,
                pay_with_paypal = 2131952364,
                payment_sheet = 2131952365,
                privacy_statement = 2131952373,
                save_payment_details_for_future_use = 2131952375,
                threeds_verification = 2131952387;

        private string() {
        }
    }

    public static final class style {
        public static final int
                BottomSheetDialogAnimation = 2132017435,
                BottomSheetDialogSlideInLeftAnimation = 2132017436,
                NoActionBar = 2132017463;

        private style() {
        }
    }

    public static final class styleable {
        public static final int
                PaymentFormView_qualeno_buttonBackgroundColor = 0,
                PaymentFormView_qualeno_buttonCheckoutText = 1,
                PaymentFormView_qualeno_buttonTextColor = 2,
                PaymentFormView_qualeno_cardCVVError = 3,
                PaymentFormView_qualeno_cardCVVHint = 4,
                PaymentFormView_qualeno_cardMMYYError = 5,
                PaymentFormView_qualeno_cardMMYYHint = 6,
                PaymentFormView_qualeno_cardNameError = 7,
                PaymentFormView_qualeno_cardNameHint = 8,
                PaymentFormView_qualeno_cardNumberError = 9,
                PaymentFormView_qualeno_cardNumberHint = 10,
                PaymentFormView_qualeno_elementBorderLineType = 11,
                PaymentFormView_qualeno_elementInputColor = 12,
                PaymentFormView_qualeno_elementInputHintColor = 13,
                PaymentFormView_qualeno_elementTopLabel = 14,
                PaymentFormView_qualeno_elementTopLabelColor = 15,
                PaymentFormView_qualeno_elementTopLabelSize = 16,
                PaymentFormView_qualeno_orPayWithText = 17,
                PaymentFormView_qualeno_progressBarColor = 18,
                PaymentFormView_qualeno_sheetAppBarColor = 19,
                PaymentFormView_qualeno_sheetAppBarText = 20,
                PaymentFormView_qualeno_sheetAppBarTextColor = 21,
                PaymentFormView_qualeno_sheetStatusBarColor = 22;
        public static final int[]
                PaymentFormView = new int[]{
                R.attr.qualeno_buttonBackgroundColor,
                R.attr.qualeno_buttonCheckoutText,
                R.attr.qualeno_buttonTextColor,
                R.attr.qualeno_cardCVVError,
                R.attr.qualeno_cardCVVHint,
                R.attr.qualeno_cardMMYYError,
                R.attr.qualeno_cardMMYYHint,
                R.attr.qualeno_cardNameError,
                R.attr.qualeno_cardNameHint,
                R.attr.qualeno_cardNumberError,
                R.attr.qualeno_cardNumberHint,
                R.attr.qualeno_elementBorderLineType,
                R.attr.qualeno_elementInputColor,
                R.attr.qualeno_elementInputHintColor,
                R.attr.qualeno_elementTopLabel,
                R.attr.qualeno_elementTopLabelColor,
                R.attr.qualeno_elementTopLabelSize,
                R.attr.qualeno_orPayWithText,
                R.attr.qualeno_progressBarColor,
                R.attr.qualeno_sheetAppBarColor,
                R.attr.qualeno_sheetAppBarText,
                R.attr.qualeno_sheetAppBarTextColor,
                R.attr.qualeno_sheetStatusBarColor
        };

        private styleable() {
        }

    }

}
