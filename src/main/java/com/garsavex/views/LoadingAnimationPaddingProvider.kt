package com.garsavex.views

import android.content.Context
import com.garsavex.R

/** The padding, in pixels, kept around an image for the loading animation. */
internal class LoadingAnimationPaddingProvider(context: Context) {
    val value: Int = context.resources.getDimensionPixelSize(R.dimen.vrff_loading_animation_padding)
}
