package com.qualeno.android.checkout.utils

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun Any?.isNotNull(): Boolean = this != null

/**
 * Makes the sheet as tall as the activity's display and opens it fully expanded, with no collapsed
 * step on the way down.
 */
fun Activity.setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
    val bottomSheet =
        bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
    bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
        height = resources.displayMetrics.heightPixels
    }
    val behavior = BottomSheetBehavior.from(bottomSheet)
    behavior.skipCollapsed = true
    behavior.state = BottomSheetBehavior.STATE_EXPANDED
}
