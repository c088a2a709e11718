package com.bravalia.justaminute.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import h.c_2
import h.d_2

class AppReplacedReceiverForBatteryService : BroadcastReceiver() {
  companion object

  override fun onReceive(context: Context, intent: Intent) {

    val priority = c_2.DEBUG
    val logger = d_2.a_4.a()
    // The message string is built only when this priority is enabled.
    if (logger.b(priority)) {
      logger.a(priority, "sds.jam.batt", "AppReplacedReceiverForBatteryService.onReceive(intent: " + intent.action + ")")
    }

    val service = Intent(context, BatteryService::class.java)
    // On API 26+ this starts a foreground service, which must call startForeground soon after
    // starting.
    ContextCompat.startForegroundService(context, service)
  }

}
