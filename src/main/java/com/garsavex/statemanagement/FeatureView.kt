package com.garsavex.statemanagement

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garsavex.sdk.internal.Action
import com.garsavex.sdk.internal.Effect
import com.garsavex.sdk.internal.Feature
import com.garsavex.sdk.internal.FeatureProvider
import com.garsavex.sdk.internal.ScreenComponentProvider
import com.garsavex.sdk.internal.State
import com.garsavex.sdk.internal.StatefulView
import kotlinx.coroutines.Job

abstract class FeatureView<S : State, A : Action, E : Effect>(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet), StatefulView<S, A, E> {

    // The hosting context is expected to supply the screen component.
    private val featureProviderLazy = lazy {
        (context as ScreenComponentProvider).componentFactory()().featureProvider()
    }

    abstract fun render(state: S)

    abstract override val feature: Feature<S, A, E>

    private val collectors = mutableListOf<Job>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Effects are collected in a separate coroutine because collect on the state flow suspends
        // until the scope is cancelled. With no lifecycle owner in the view tree, nothing is
        // collected. Both are cancelled when the view is detached.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenCreated {
            feature.stateFlow().collect {
                render(it)
            }
        }?.let(collectors::add)

        findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenCreated {
            feature.effectFlow().collect {
                handleEffect(it)
            }
        }?.let(collectors::add)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        collectors.forEach { it.cancel() }
        collectors.clear()
    }

    override fun handleAction(action: A) {
        super.handleAction(action)
    }

    /**
     * Resolved on first read, so a context that is not a ScreenComponentProvider throws
     * ClassCastException there, not at construction.
     */
    protected val featureProvider: FeatureProvider by featureProviderLazy
}
