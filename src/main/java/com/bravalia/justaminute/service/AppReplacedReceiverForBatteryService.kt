/*
 * Starts BatteryService as a foreground service after logging the intent's action, for any
 * broadcast this receiver gets, because onReceive does not check the action.
 */
package com.bravalia.justaminute.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import logcat.LogPriority
import logcat.logcat

class AppReplacedReceiverForBatteryService : BroadcastReceiver() {
  companion object {}

  override fun onReceive(context: Context, intent: Intent) {

    val priority = LogPriority.DEBUG
    logcat("sds.jam.batt", priority) { "AppReplacedReceiverForBatteryService.onReceive(intent: " + intent.action + ")" }

    val service = Intent(context, BatteryService::class.java)
    // On Android 8.0 and later this calls startForegroundService, so BatteryService must call
    // startForeground shortly after it starts.
    ContextCompat.startForegroundService(context, service)
  }

}
