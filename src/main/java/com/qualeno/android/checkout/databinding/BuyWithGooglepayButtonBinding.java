/*
 * Wraps the inflated button layout in a view binding that keeps only its root RelativeLayout. Each
 * inflate overload inflates the layout and passes the root to bind. bind checks the root and casts
 * it, and can also be used on a view inflated elsewhere.
 */
package com.qualeno.android.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeno.android.checkout.R;

public final class BuyWithGooglepayButtonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private BuyWithGooglepayButtonBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuyWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BuyWithGooglepayButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the inflater returns the layout's own root rather than the
        // parent, so bind gets the right view. The parent only supplies layout params, and
        // attaching is done by hand afterward.
        View root = inflater.inflate(R.layout.buy_with_googlepay_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BuyWithGooglepayButtonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BuyWithGooglepayButtonBinding((RelativeLayout) rootView);
    }
}
