package com.garsavex.sdk.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** What a feature shows. */
interface State

/** What a view asks of its feature. */
interface Action

/** A one-time event a feature sends to its view. */
interface Effect

/**
 * Turns actions into states and effects. The state flow replays the latest state to a new
 * collector; each effect is delivered once.
 */
interface Feature<S : State, A : Action, E : Effect> {
    fun stateFlow(): Flow<S>
    fun effectFlow(): Flow<E>
    fun handle(action: A)
}

/**
 * A feature keeping its latest state and a queue of effects; subclasses handle the actions.
 */
abstract class BaseFeature<S : State, A : Action, E : Effect> : Feature<S, A, E> {
    private val states = MutableSharedFlow<S>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val effects = Channel<E>(Channel.UNLIMITED)

    override fun stateFlow(): Flow<S> = states

    override fun effectFlow(): Flow<E> = effects.receiveAsFlow()

    protected fun setState(state: S) {
        states.tryEmit(state)
    }

    protected fun sendEffect(effect: E) {
        effects.trySend(effect)
    }
}

/**
 * A view driven by a feature: actions go to the feature, effects come back to handleEffect.
 */
interface StatefulView<S : State, A : Action, E : Effect> {
    val feature: Feature<S, A, E>

    fun handleAction(action: A) {
        feature.handle(action)
    }

    fun dispatch(action: A) {
        handleAction(action)
    }

    fun handleEffect(effect: E)
}

/**
 * The features of one screen, each made once on first request and found by its state, action
 * and effect classes.
 */
class FeatureProvider {
    private val factories = mutableMapOf<List<KClass<*>>, () -> Feature<*, *, *>>()
    private val features = mutableMapOf<List<KClass<*>>, Feature<*, *, *>>()

    fun <S : State, A : Action, E : Effect> register(
        stateClass: KClass<S>,
        actionClass: KClass<A>,
        effectClass: KClass<E>,
        factory: () -> Feature<S, A, E>
    ): FeatureProvider = apply { factories[listOf(stateClass, actionClass, effectClass)] = factory }

    @Suppress("UNCHECKED_CAST")
    fun <S : State, A : Action, E : Effect> feature(
        stateClass: KClass<S>,
        actionClass: KClass<A>,
        effectClass: KClass<E>
    ): Feature<S, A, E> {
        val key = listOf(stateClass, actionClass, effectClass)
        return features.getOrPut(key) {
            val factory = factories[key]
                ?: throw IllegalStateException("No feature for ${stateClass.simpleName}, ${actionClass.simpleName}, ${effectClass.simpleName}")
            factory()
        } as Feature<S, A, E>
    }
}

/** The objects of one screen. */
interface ScreenComponent {
    fun featureProvider(): FeatureProvider
}

/** A context (the hosting activity) that makes the screen component for its views. */
interface ScreenComponentProvider {
    fun componentFactory(): () -> ScreenComponent
}

/**
 * Property delegate giving the feature for the state, action and effect classes from the
 * provider, looked up on first read and kept.
 */
internal class FeatureStore<S : State, A : Action, E : Effect>(
    private val provider: () -> FeatureProvider,
    private val stateClass: KClass<S>,
    private val actionClass: KClass<A>,
    private val effectClass: KClass<E>
) : ReadOnlyProperty<Any?, Feature<S, A, E>> {
    private var feature: Feature<S, A, E>? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): Feature<S, A, E> =
        feature ?: provider().feature(stateClass, actionClass, effectClass).also { feature = it }
}
