package com.garsavex.sdk.internal

import android.content.Context
import android.graphics.drawable.Drawable

internal data class ToolbarState(val logo: Drawable?) : State

internal sealed interface ToolbarAction : Action {
    /** Show the toolbar logo; isDefaultLogo is true when the configured logo is the SDK's own. */
    data class ShowLogo(val isDefaultLogo: Boolean) : ToolbarAction
}

internal sealed interface ToolbarEffect : Effect

/** Turns ShowLogo into a state holding the SDK's own logo or the configured one. */
internal class ToolbarFeature(
    private val resourcesProvider: ResourcesProvider
) : BaseFeature<ToolbarState, ToolbarAction, ToolbarEffect>() {
    override fun handle(action: ToolbarAction) {
        when (action) {
            is ToolbarAction.ShowLogo -> setState(ToolbarState(resourcesProvider.toolbarLogo(action.isDefaultLogo)))
        }
    }
}

/** The SDK's screen component: its feature provider knows the SDK's view features. */
internal class DefaultScreenComponent(
    context: Context,
    branding: GeneralConfiguration = ViewDependencies.branding
) : ScreenComponent {
    private val featureProvider = FeatureProvider().register(
        ToolbarState::class, ToolbarAction::class, ToolbarEffect::class
    ) { ToolbarFeature(ResourcesProvider(context, branding)) }

    override fun featureProvider(): FeatureProvider = featureProvider
}
