/*
 * Base for weather states that handle WeatherEvent values and yield a State when entered.
 */
package com.bravalia.justaminute.data

abstract class State(var message: String) {
    abstract fun onEvent(event: WeatherEvent)
    abstract fun onEnterState(): State
}
