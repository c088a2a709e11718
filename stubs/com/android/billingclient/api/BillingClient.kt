// Stand-in for the Play billing library (3.x API, as app.iap.BillingServiceManager calls it): the
// client of the store, whose part Store plays here. Callbacks come on the main thread, as the
// library's do.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(
    private val context: Context,
    private val purchasesUpdatedListener: PurchasesUpdatedListener
) {

    private val mainHandler = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    /**
     * The connection always succeeds with OK on the next main-looper pass, unlike the library,
     * which binds to the Play Store and can report failure.
     */
    fun startConnection(listener: BillingClientStateListener) {
        mainHandler.post {
            isReady = true
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
        }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = Store.skuDetails(context, params.skuType, params.skusList)
        mainHandler.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details.toMutableList()) }
    }

    /** Opens the store's purchase of the product; its outcome reaches the PurchasesUpdatedListener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val (responseCode, purchases) = Store.purchase(context, params.skuDetails)
        mainHandler.post { purchasesUpdatedListener.onPurchasesUpdated(BillingResult(responseCode), purchases?.toMutableList()) }
        // Shows no purchase screen and ignores the activity; the store's outcome is posted at
        // once.
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), Store.purchases(context, skuType))

    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        val records = Store.purchases(context, skuType).map { PurchaseHistoryRecord(it.originalJson, it.signature) }
        mainHandler.post { listener.onPurchaseHistoryResponse(BillingResult(BillingResponseCode.OK), records.toMutableList()) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val responseCode = if (Store.owns(params.purchaseToken)) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        mainHandler.post { listener.onAcknowledgePurchaseResponse(BillingResult(responseCode)) }
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        /**
         * Does nothing in this stub, whereas the library's build() throws unless this was called.
         */
        fun enablePendingPurchases(): Builder = this

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun build(): BillingClient =
            BillingClient(context, requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    object BillingResponseCode {
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val DEVELOPER_ERROR = 5
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
