/*
 * Checks that a FeatureView collects its feature's states and effects only while attached. The
 * view gets its feature from the screen component's feature provider, where the test registers a
 * Counter for the three type classes. Actions sent before attach are still handled. On attach,
 * only the latest state is rendered, and the earlier effect is delivered once. The view resolves
 * its feature on first use, so an unregistered feature or a host that is not a
 * ScreenComponentProvider fails at the first dispatch.
 */
package com.garsavex.statemanagement

import android.content.Context
import com.garsavex.sdk.internal.Action
import com.garsavex.sdk.internal.BaseFeature
import com.garsavex.sdk.internal.Effect
import com.garsavex.sdk.internal.Feature
import com.garsavex.sdk.internal.FeatureStore
import com.garsavex.sdk.internal.State
import com.garsavex.views.ScreenActivity
import com.garsavex.views.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureViewTest {
    data class Count(val value: Int) : State
    data class Add(val amount: Int) : Action
    data class Said(val text: String) : Effect

    /** Adds to its count and says each sum that passes 2. */
    class Counter : BaseFeature<Count, Add, Said>() {
        /**
         * The running total lives here as well as in the state, and each Add adds to it before a
         * new Count is set.
         */
        private var count = 0
        override fun handle(action: Add) {
            count += action.amount
            setState(Count(count))
            // Add(1) brings the total to 1, which says nothing; Add(2) brings it to 3, which says
            // "passed 2 at 3".
            if (count > 2) sendEffect(Said("passed 2 at $count"))
        }
    }

    class CounterView(context: Context) : FeatureView<Count, Add, Said>(context, null) {
        val rendered = mutableListOf<Int>()
        val effects = mutableListOf<String>()
        /**
         * The feature is looked up through featureProvider by its state, action and effect classes
         * when the view first reads it.
         */
        override val feature: Feature<Count, Add, Said> by FeatureStore({ featureProvider }, Count::class, Add::class, Said::class)
        override fun render(state: Count) { rendered += state.value }
        override fun handleEffect(effect: Said) { effects += effect.text }
    }

    @Test
    fun collectsStatesAndEffectsOnceAttached() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        // Registration must come before the view's first read of its feature.
        activity.component.featureProvider().register(Count::class, Add::class, Said::class) { Counter() }
        val view = CounterView(activity)
        view.dispatch(Add(1))
        view.dispatch(Add(2))
        // Both actions have been handled, but a detached view renders nothing.
        assertEquals(listOf<Int>(), view.rendered)

        activity.setContentView(view)
        idleUntil { view.effects.isNotEmpty() }
        // the latest state is replayed; the effect sent before attach is delivered once
        assertEquals(listOf(3), view.rendered)
        // handleAction reaches the same feature as dispatch: 3 + 4 gives 7 and a second effect.
        view.handleAction(Add(4))
        idleUntil { view.rendered.size == 2 }
        assertEquals(listOf(3, 7), view.rendered)
        assertEquals(listOf("passed 2 at 3", "passed 2 at 7"), view.effects)
    }

    @Test
    fun theHostMustProvideTheFeature() {
        // a feature nobody registered
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        assertThrows(IllegalStateException::class.java) { CounterView(activity).dispatch(Add(1)) }
        // a context that is not a ScreenComponentProvider fails on the first read, not at construction
        val view = CounterView(RuntimeEnvironment.getApplication())
        assertThrows(ClassCastException::class.java) { view.dispatch(Add(1)) }
    }
}
