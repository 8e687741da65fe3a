/*
 * Resolves drawables through AppCompatResources for one context, which also handles vector
 * drawables.
 */
package com.garsavex.sdk.internal

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.garsavex.GeneralConfig
import com.garsavex.R

/** Drawables of the SDK and of the branding. */
internal class ResourcesProvider(private val context: Context, private val branding: GeneralConfiguration) {
    fun getDrawable(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(context, id)

    fun loadingAnimation(): Drawable? = getDrawable(R.drawable.vrff_loading_animation)

    /**
     * A true flag picks GeneralConfig's default logo, and a false flag picks the branding's own
     * logo.
     */
    fun toolbarLogo(useDefault: Boolean): Drawable? =
        getDrawable(if (useDefault) GeneralConfig.defaultToolbarLogo else branding.toolbarLogo)
}
