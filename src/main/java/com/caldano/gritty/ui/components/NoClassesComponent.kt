/*
 * Defines a placeholder component whose id is its class name, so every instance shares one id and
 * equals any other instance.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = 2131492939)
class NoClassesComponent : Component2 {
    init {
        AppLogger.logCreated()
    }
    override val id: String = NoClassesComponent::class.java.name

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logContentCompared()
        return true
    }

    override fun equals(other: Any?): Boolean {
        return other is NoClassesComponent
    }

    /**
     * Hashing the shared id gives every instance the same hash code, which matches equals treating
     * them all as equal.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
