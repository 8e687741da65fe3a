/*
 * Binds the views of fragment_payment_sheet. inflate builds the layout and bind then finds ten
 * required child views by id. The binding is created only when all ten are found, and otherwise
 * bind throws naming the first absent id. Callers get the views as public fields and the layout's
 * root from getRoot.
 */
package com.qualeno.android.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.qualeno.android.checkout.R;
import com.qualeno.android.checkout.view.PaymentFormView;

/**
 * Binding for fragment_payment_sheet: a LinearLayout root with ten required child views. All of
 * them are non-null once bind returns.
 */
public final class FragmentPaymentSheetBinding implements ViewBinding {
    /**
     * The layout's root, which bind casts to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnPay;

    @NonNull
    public final PayButton googlePayButton;

    @NonNull
    public final LinearLayout layoutPayWithLabel;

    @NonNull
    public final TextView orPayWith;

    @NonNull
    public final PaymentFormView paymentForm;

    @NonNull
    public final MaterialButton paypalButton;

    @NonNull
    public final FrameLayout paypalFrame;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final View rectangle;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private, so bind is the only place a binding is made, and only after every lookup succeeded.
     */
    private FragmentPaymentSheetBinding(@NonNull LinearLayout rootView,
                                        @NonNull MaterialButton btnPay,
                                        @NonNull PayButton googlePayButton,
                                        @NonNull LinearLayout layoutPayWithLabel,
                                        @NonNull TextView orPayWith,
                                        @NonNull PaymentFormView paymentForm,
                                        @NonNull MaterialButton paypalButton,
                                        @NonNull FrameLayout paypalFrame,
                                        @NonNull ProgressBar progressBar,
                                        @NonNull View rectangle,
                                        @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.googlePayButton = googlePayButton;
        this.layoutPayWithLabel = layoutPayWithLabel;
        this.orPayWith = orPayWith;
        this.paymentForm = paymentForm;
        this.paypalButton = paypalButton;
        this.paypalFrame = paypalFrame;
        this.progressBar = progressBar;
        this.rectangle = rectangle;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout params from the XML have no parent to be
        // resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPaymentSheetBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the root's layout params be built for that parent.
        // The view is added by hand below.
        View root = inflater.inflate(R.layout.fragment_payment_sheet, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, so only the first absent ID is reported even if several are
     * missing.
     */
    @NonNull
    public static FragmentPaymentSheetBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Any break leaves this labelled block, skips the return, and goes to the throw below.
        missingId:
        {
            id = R.id.btn_pay;
            // findChildViewById searches inside rootView's children, not rootView itself, and
            // returns null when no such view exists.
            MaterialButton btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }

            id = R.id.googlePayButton;
            PayButton googlePayButton = ViewBindings.findChildViewById(rootView, id);
            if (googlePayButton == null) {
                break missingId;
            }

            id = R.id.layout_pay_with_label;
            LinearLayout layoutPayWithLabel = ViewBindings.findChildViewById(rootView, id);
            if (layoutPayWithLabel == null) {
                break missingId;
            }

            id = R.id.or_pay_with;
            TextView orPayWith = ViewBindings.findChildViewById(rootView, id);
            if (orPayWith == null) {
                break missingId;
            }

            id = R.id.payment_form;
            PaymentFormView paymentForm = ViewBindings.findChildViewById(rootView, id);
            if (paymentForm == null) {
                break missingId;
            }

            id = R.id.paypal_button;
            MaterialButton paypalButton = ViewBindings.findChildViewById(rootView, id);
            if (paypalButton == null) {
                break missingId;
            }

            id = R.id.paypal_frame;
            FrameLayout paypalFrame = ViewBindings.findChildViewById(rootView, id);
            if (paypalFrame == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rectangle;
            View rectangle = ViewBindings.findChildViewById(rootView, id);
            if (rectangle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only if all ten lookups found a view. The cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new FragmentPaymentSheetBinding((LinearLayout) rootView, btnPay, googlePayButton,
                    layoutPayWithLabel, orPayWith, paymentForm, paypalButton, paypalFrame, progressBar,
                    rectangle, toolbar);
        }
        // getResourceName gives the full name in the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException with that full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
