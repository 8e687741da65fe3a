/*
 * Binds the country dropdown item layout, whose root is itself a TextView. The inflate overloads
 * inflate the layout and pass the root to bind, which exposes that single view both as the root
 * and as textViewCountry.
 */
package com.qualeno.android.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeno.android.checkout.R;

public final class DropdownItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * This is the same object as rootView, because the layout has no child views to look up.
     */
    @NonNull
    public final TextView textViewCountry;

    private DropdownItemBinding(@NonNull TextView rootView,
                                @NonNull TextView textViewCountry) {
        this.rootView = rootView;
        this.textViewCountry = textViewCountry;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdownItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdownItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is done here. A root that is not a TextView fails at this cast with a
        // ClassCastException.
        TextView textViewCountry = (TextView) rootView;

        return new DropdownItemBinding((TextView) rootView, textViewCountry);
    }
}
