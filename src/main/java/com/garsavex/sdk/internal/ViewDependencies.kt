package com.garsavex.sdk.internal

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.garsavex.GeneralConfig
import com.garsavex.R

/** The branding colours and the toolbar logo the views use. */
internal data class GeneralConfiguration(
    @DrawableRes val toolbarLogo: Int,
    @ColorInt val error: Int,
    @ColorInt val success: Int,
    @ColorInt val checkedTint: Int,
    @ColorInt val uncheckedTint: Int,
    @ColorInt val alternateUncheckedTint: Int
) {
    companion object {
        fun createDefault(): GeneralConfiguration = GeneralConfiguration(
            toolbarLogo = GeneralConfig.defaultToolbarLogo,
            error = 0xFFC62828.toInt(),
            success = 0xFF2E7D32.toInt(),
            checkedTint = 0xFF1565C0.toInt(),
            uncheckedTint = 0xFF757575.toInt(),
            alternateUncheckedTint = 0xFFE0E0E0.toInt()
        )
    }
}

/** The texts the views show. */
internal interface StringProvider {
    val closeButtonDescription: String
}

internal class ResourceStringProvider(private val context: Context) : StringProvider {
    override val closeButtonDescription: String
        get() = context.getString(R.string.vrff_close_button_description)
}

/** Fixed texts for the layout editor. */
internal class PreviewStringProvider : StringProvider {
    override val closeButtonDescription: String = "Close"
}

/**
 * What the views take from the running SDK: its texts and branding. The SDK installs them when
 * it starts; until then the default branding applies and the texts are missing.
 */
internal object ViewDependencies {
    lateinit var strings: StringProvider
    var branding: GeneralConfiguration = GeneralConfiguration.createDefault()

    fun install(context: Context, branding: GeneralConfiguration = GeneralConfiguration.createDefault()) {
        strings = ResourceStringProvider(context.applicationContext)
        this.branding = branding
    }
}
