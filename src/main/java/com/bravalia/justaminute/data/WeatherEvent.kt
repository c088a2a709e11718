/*
 * A closed set of singleton signals for location changes, weather fetch results and location-mode
 * switches, passed to State.onEvent.
 */
package com.bravalia.justaminute.data

sealed class WeatherEvent {
    object OnLocationUpdatedNear : WeatherEvent()
    object OnLocationUpdatedFar : WeatherEvent()
    object OnWeatherRetrieved : WeatherEvent()
    object OnWeatherStale : WeatherEvent()
    object OnWeatherRetrievalError : WeatherEvent()
    object OnTooManyRequests : WeatherEvent()
    object OnAutoLocationEnabled : WeatherEvent()
    object OnPickedLocationEnabled : WeatherEvent()

}
