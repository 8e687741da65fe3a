/*
 * Binds the card payment input layout: a ScrollView root holding a card list, the card field
 * inputs with their InputLayout wrappers, a month/year container, a top element row and two
 * labels. Each inflate overload inflates the layout and passes its root to bind. bind looks up
 * every child by resource ID and builds the binding only when all thirteen are found. A layout
 * missing any of them fails in bind instead of yielding a binding with a null field.
 */
package com.qualeno.android.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualeno.android.checkout.R;
import com.qualeno.android.checkout.view.input.CvvInput;
import com.qualeno.android.checkout.view.input.InputLayout;
import com.qualeno.android.checkout.view.input.MonthYearInput;
import com.qualeno.android.checkout.view.input.NameInput;
import com.qualeno.android.checkout.view.input.NumberInput;

/**
 * Holds one final reference for each required child view plus the root. All are set once in the
 * constructor and none is null.
 */
public final class FormviewElementPaymentInputBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final RecyclerView cardListRecyclerView;

    @NonNull
    public final LinearLayout containerMonthYear;

    @NonNull
    public final CvvInput inputCvv;

    @NonNull
    public final MonthYearInput inputMonthYear;

    @NonNull
    public final NameInput inputName;

    @NonNull
    public final NumberInput inputNumber;

    @NonNull
    public final InputLayout layoutCvv;

    @NonNull
    public final InputLayout layoutMonthYear;

    @NonNull
    public final InputLayout layoutNameInput;

    @NonNull
    public final InputLayout layoutNumberInput;

    @NonNull
    public final LinearLayout layoutTopElement;

    @NonNull
    public final TextView txtElementLabel;

    @NonNull
    public final TextView txtPrivacyStatement;

    /**
     * The constructor is private, so instances come only from bind, after every lookup has
     * returned a non-null view.
     */
    private FormviewElementPaymentInputBinding(@NonNull ScrollView rootView,
                                               @NonNull RecyclerView cardListRecyclerView,
                                               @NonNull LinearLayout containerMonthYear,
                                               @NonNull CvvInput inputCvv,
                                               @NonNull MonthYearInput inputMonthYear,
                                               @NonNull NameInput inputName,
                                               @NonNull NumberInput inputNumber,
                                               @NonNull InputLayout layoutCvv,
                                               @NonNull InputLayout layoutMonthYear,
                                               @NonNull InputLayout layoutNameInput,
                                               @NonNull InputLayout layoutNumberInput,
                                               @NonNull LinearLayout layoutTopElement,
                                               @NonNull TextView txtElementLabel,
                                               @NonNull TextView txtPrivacyStatement) {
        this.rootView = rootView;
        this.cardListRecyclerView = cardListRecyclerView;
        this.containerMonthYear = containerMonthYear;
        this.inputCvv = inputCvv;
        this.inputMonthYear = inputMonthYear;
        this.inputName = inputName;
        this.inputNumber = inputNumber;
        this.layoutCvv = layoutCvv;
        this.layoutMonthYear = layoutMonthYear;
        this.layoutNameInput = layoutNameInput;
        this.layoutNumberInput = layoutNumberInput;
        this.layoutTopElement = layoutTopElement;
        this.txtElementLabel = txtElementLabel;
        this.txtPrivacyStatement = txtPrivacyStatement;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FormviewElementPaymentInputBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormviewElementPaymentInputBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is false here even when the caller asks to attach, because the inflater
        // then returns the layout's root instead of the parent, which is what bind needs. A
        // non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.formview_element_payment_input, parent, false);
        if (attachToParent) {
            // Attaching happens only after inflation, so the returned binding still wraps the
            // layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormviewElementPaymentInputBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out and report its resource name.
        int id;
        // id is declared outside the block, so after a break it still holds the ID of the missing
        // view. The lookups run in a fixed order, so when several views are absent, the first one
        // in that order is the one reported.
        missingId:
        {
            id = R.id.cardList_recyclerView;
            // The found view is typed to the local variable. A view with the right ID but the
            // wrong class fails with a ClassCastException instead of breaking out.
            RecyclerView cardListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (cardListRecyclerView == null) {
                break missingId;
            }

            id = R.id.container_month_year;
            LinearLayout containerMonthYear = ViewBindings.findChildViewById(rootView, id);
            if (containerMonthYear == null) {
                break missingId;
            }

            id = R.id.input_cvv;
            CvvInput inputCvv = ViewBindings.findChildViewById(rootView, id);
            if (inputCvv == null) {
                break missingId;
            }

            id = R.id.input_month_year;
            MonthYearInput inputMonthYear = ViewBindings.findChildViewById(rootView, id);
            if (inputMonthYear == null) {
                break missingId;
            }

            id = R.id.input_name;
            NameInput inputName = ViewBindings.findChildViewById(rootView, id);
            if (inputName == null) {
                break missingId;
            }

            id = R.id.input_number;
            NumberInput inputNumber = ViewBindings.findChildViewById(rootView, id);
            if (inputNumber == null) {
                break missingId;
            }

            id = R.id.layout_cvv;
            InputLayout layoutCvv = ViewBindings.findChildViewById(rootView, id);
            if (layoutCvv == null) {
                break missingId;
            }

            id = R.id.layout_month_year;
            InputLayout layoutMonthYear = ViewBindings.findChildViewById(rootView, id);
            if (layoutMonthYear == null) {
                break missingId;
            }

            id = R.id.layout_name_input;
            InputLayout layoutNameInput = ViewBindings.findChildViewById(rootView, id);
            if (layoutNameInput == null) {
                break missingId;
            }

            id = R.id.layout_number_input;
            InputLayout layoutNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (layoutNumberInput == null) {
                break missingId;
            }

            id = R.id.layout_top_element;
            LinearLayout layoutTopElement = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopElement == null) {
                break missingId;
            }

            id = R.id.txt_element_label;
            TextView txtElementLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtElementLabel == null) {
                break missingId;
            }

            id = R.id.txt_privacy_statement;
            TextView txtPrivacyStatement = ViewBindings.findChildViewById(rootView, id);
            if (txtPrivacyStatement == null) {
                break missingId;
            }

            // This is reached only when all thirteen lookups succeeded, and the cast requires the
            // layout root to be a ScrollView.
            return new FormviewElementPaymentInputBinding((ScrollView) rootView, cardListRecyclerView,
                    containerMonthYear, inputCvv, inputMonthYear, inputName, inputNumber, layoutCvv,
                    layoutMonthYear, layoutNameInput, layoutNumberInput, layoutTopElement,
                    txtElementLabel, txtPrivacyStatement);
        }
        // Turns the numeric ID into its full resource name, for example package:id/input_cvv when
        // the CVV input is the first view missing, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get a NullPointerException naming the view instead of a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
