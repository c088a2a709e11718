/*
 * Wraps a BroadcastReceiver that listens for power connected and disconnected broadcasts. Each
 * non-null intent it receives is forwarded to the abstract onPowerChanged, which subclasses
 * implement. Callers pair register with unregister on the context given to the constructor.
 */
package com.bravalia.justaminute.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import logcat.logcat

abstract class PowerConnectionReceiver(private val context: Context) {

    companion object

    private val intentFilter: IntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_POWER_CONNECTED)
        addAction(Intent.ACTION_POWER_DISCONNECTED)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logcat("sds.jam.batt") { "PowerConnectionReceiver.onReceive: intent.action = ${intent?.action}" }
            intent?.let { onPowerChanged(it) }
        }
    }

    abstract fun onPowerChanged(batteryStatus: Intent)

    fun register() {
        context.registerReceiver(receiver, intentFilter)
    }

    fun unregister() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught here, so calling this twice is harmless.
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // Ignore if not registered
        }
    }
}
