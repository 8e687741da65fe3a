/*
 * Toolbar view driven by a feature store. On attach it dispatches ShowLogo, and each rendered
 * ToolbarState puts its logo drawable into the brand icon and shows it. In the layout editor it
 * uses preview strings and the default configuration, skips the dispatch and shows a fixed brand
 * icon straight away. The close button is set up only when showCloseButton is called with a
 * callback.
 */
package com.garsavex.views.verifftoolbar

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.garsavex.GeneralConfig
import com.garsavex.R
import com.garsavex.sdk.internal.Feature
import com.garsavex.sdk.internal.FeatureStore
import com.garsavex.sdk.internal.GeneralConfiguration
import com.garsavex.sdk.internal.PreviewStringProvider
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.StringProvider
import com.garsavex.sdk.internal.ToolbarAction
import com.garsavex.sdk.internal.ToolbarBinding
import com.garsavex.sdk.internal.ToolbarEffect
import com.garsavex.sdk.internal.ToolbarState
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.inflater
import com.garsavex.statemanagement.FeatureView

internal class GarsavexToolbarView(context: Context, attrs: AttributeSet?) :
    FeatureView<ToolbarState, ToolbarAction, ToolbarEffect>(context, attrs) {
    private val strings: StringProvider =
        if (isInEditMode) PreviewStringProvider() else ViewDependencies.strings
    private val binding: ToolbarBinding = ToolbarBinding.inflate(inflater(), this)
    private val config: GeneralConfiguration =
        if (isInEditMode) GeneralConfiguration.createDefault() else ViewDependencies.branding
    private val resourcesProvider = ResourcesProvider(context, config)
    override val feature: Feature<ToolbarState, ToolbarAction, ToolbarEffect>
            by FeatureStore({ featureProvider }, ToolbarState::class, ToolbarAction::class, ToolbarEffect::class)

    init {
        // Invisible rather than gone, so the icon keeps its space in the layout until the first
        // render.
        binding.toolbarBrandIcon.isInvisible = true
        if (isInEditMode) {
            binding.toolbarBrandIcon.setImageResource(R.drawable.vrff_ic_garsavex)
            binding.toolbarBrandIcon.isVisible = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // The flag is true only when the configured toolbar logo equals the default one. In
            // edit mode nothing is dispatched, so the preview icon set in init stays.
            dispatch(ToolbarAction.ShowLogo((config.toolbarLogo == GeneralConfig.defaultToolbarLogo)))
        }
    }

    override fun handleEffect(effect: ToolbarEffect) {
    }

    override fun render(state: ToolbarState) {
        binding.toolbarBrandIcon.setImageDrawable(state.logo)
        binding.toolbarBrandIcon.isVisible = true
    }

    /**
     * Each call replaces the previous click listener, so only the latest onClose runs.
     */
    fun showCloseButton(onClose: () -> Unit) {
        binding.toolbarCloseButton.isVisible = true
        binding.toolbarCloseButton.contentDescription = strings.closeButtonDescription
        binding.toolbarCloseButton.setOnClickListener { onClose() }
        binding.toolbarCloseButton.setImageDrawable(resourcesProvider.getDrawable(R.drawable.vrff_ic_close))
    }
}
