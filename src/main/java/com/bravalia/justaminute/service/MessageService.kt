/*
 * Receives messages from the watch and turns each message path into a ParsedMessage whose id
 * selects a handler. Most ids write one setting to the settings repository. One id sends a local
 * broadcast, and another looks up the purchase state in IapManager and replies through
 * WatchClientManager. The watch client is connected in onCreate and disconnected in onDestroy, so
 * replies can only be sent while the service is alive.
 */
package com.bravalia.justaminute.service

import android.app.Service
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.iap.IapManager
import app.iap.PurchaseState
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.bravalia.justaminute.battery.ColorMode
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.battery.FontStyle
import com.bravalia.justaminute.battery.NotifyTarget
import com.bravalia.justaminute.repository.SettingsRepository
import com.bravalia.justaminute.repository.SettingsUpdater
import org.koin.android.ext.android.inject
import watch.client.manager.WatchClientManager
import app.message.ParsedMessage

/**
 * Applies settings the watch sends to the repository and answers SKU ownership queries. Every
 * value travels in the message path; the payload data is never read.
 */
class MessageService : WearableListenerService() {

    companion object {
        const val TAG = "vendor.jam"
    }

    /**
     * Resolved from Koin as SettingsRepository but typed as SettingsUpdater, so this service only
     * reaches the update calls.
     */
    private val repo: SettingsUpdater by inject<SettingsRepository>()
    private val iapManager: IapManager by inject()
    private lateinit var broadcaster: LocalBroadcastManager
    private val watchClientMgr: WatchClientManager by inject()

    override fun onCreate() {
        super.onCreate()
        broadcaster = LocalBroadcastManager.getInstance(this)
        // Connects before any message can arrive, so the ownership replies sent from
        // sendSkuOwnershipState have an open client.
        watchClientMgr.connect()
    }

    override fun onDestroy() {
        // Disconnects before the base class tears the service down.
        watchClientMgr.disconnect()
        super.onDestroy()
    }

    override fun onMessageReceived(messageEvent: MessageEvent?) {
        super.onMessageReceived(messageEvent)
        // Null events are dropped.
        messageEvent?.let { event ->
            // Failures from parsing, reading values, get or the repository are swallowed, so one bad
            // message cannot stop the service.
            try {
                // The id and all values come from the path alone; exceptions thrown by the
                // handlers are caught here too.
                dispatchMessage(ParsedMessage.Parser.parse(event.path))
            } catch (e: Exception) {
                // Messages that fail to apply are ignored
            }
        }
    }

    private fun dispatchMessage(parsed: ParsedMessage) {
        // There is no else branch, so unknown ids are ignored. Values are read by position: for
        // "font_int" with a first int of 2, FontStyle.get(2) is passed to setFontLocal.
        when (parsed.id) {
            "power_status_request" -> broadcastPowerStatusRequest()

            "watch_version_information" -> repo.setStatus(parsed.getString(0))

            "active_batt_device_int" -> repo.setActiveBattDevice(
                NotifyTarget.get(parsed.getFirstInt())
            )

            "ambient_batt_device_int" -> repo.setAmbientBattDevice(
                NotifyTarget.get(parsed.getFirstInt())
            )

            "animations_enabled_bool" -> repo.setAnimationsEnabled(parsed.getFirstBoolean())
            "ambient_color_mode_int" -> repo.setAmbientColorModeLocal(
                ColorMode.get(parsed.getFirstInt())
            )

            "ambient_dots_bool" -> repo.setAmbientDotsLocal(parsed.getFirstBoolean())
            "date_display_enum_int" -> repo.setDateDisplayModeLocal(
                DateTimeInfo.get(parsed.getFirstInt())
            )

            "date_display_size_int" -> repo.setDateDisplaySizeLocal(parsed.getFirstInt())
            "hourly_vibration_bool" -> repo.setHourlyVibrationLocal(parsed.getFirstBoolean())
            "show_seconds_ticker_bool" -> repo.setShowSecondsTickerLocal(parsed.getFirstBoolean())
            "twenty_four_hour_mode_bool" -> repo.setTwentyFourHourModeLocal(parsed.getFirstBoolean())
            "font_int" -> repo.setFontLocal(FontStyle.get(parsed.getFirstInt()))

            "sku_ownership_request" -> sendSkuOwnershipState(parsed.getString(0))
        }
    }

    /**
     * Receivers inside the app that listen for the "power_status_request" action answer the
     * watch's request; this service only relays it.
     */
    private fun broadcastPowerStatusRequest() {
        // Broadcast a local "power_status_request"
        Intent("power_status_request").apply {
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            LocalBroadcastManager.getInstance(baseContext).sendBroadcast(this)
        }
    }

    /**
     * Each request gets two replies, and each one looks up the purchase state separately.
     */
    private fun sendSkuOwnershipState(sku: String) {
        // Send both owned (bool) and state (int) back to watch
        watchClientMgr.send(
            ParsedMessage("sku_ownership_response")
                .append(sku)
                .append(iapManager.getPurchaseState(sku) == PurchaseState.OWNED)
        )
        // Carries the numeric PurchaseState value, so the watch can tell states apart beyond owned
        // or not owned.
        watchClientMgr.send(
            ParsedMessage("sku_ownership_iap_state_int")
                .append(sku)
                .append(iapManager.getPurchaseState(sku).value)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after killing it, if it was
        // started.
        return Service.START_STICKY
    }
}
