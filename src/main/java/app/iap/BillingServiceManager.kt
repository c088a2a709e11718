/*
 * Wraps a Play Billing client: it connects, checks each purchase's signature against a base64
 * public key, and reports states and purchases to one IapClient. Any price, ownership or purchase
 * call made before the client is ready is queued in pendingActions, and a connection is started; a
 * successful connection runs that queue in order. A DEVELOPER_ERROR on connect is retried on a
 * coroutine scope with a growing delay, while other failures are reported as a BillingState.
 * Purchase results from the library arrive in onPurchasesUpdated, and owned-item queries merge
 * live results with cachedPurchases, which only the ITEM_ALREADY_OWNED path fills.
 */
package app.iap

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the library's PurchasesUpdatedListener, so it needs a non-empty base64PubKey for any
 * purchase to pass verification; enableLogging only gates Log calls.
 */
public class BillingServiceManager(
    ctx: Context,
    private val base64PubKey: String,
    enableLogging: Boolean
): PurchasesUpdatedListener {
    
    /**
     * The application context is kept instead of the passed one, so the builder below is not tied
     * to the lifetime of a passed Activity.
     */
    private val appContext = ctx.applicationContext
    
    private val enableLogging = enableLogging
    
    /**
     * Keyed by sku and filled only when a purchase comes back as ITEM_ALREADY_OWNED;
     * queryOwnedItems uses it to fill keys the live query did not return, for either sku type.
     */
    private val cachedPurchases = mutableMapOf<String, IapItem>()
    
    /**
     * A SupervisorJob, so one failed retry coroutine does not cancel the scope for later retries.
     */
    private val supervisorJob = SupervisorJob()
    
    private val scope = CoroutineScope(Dispatchers.Default + supervisorJob)
    
    /**
     * Stays null until setIapClient is called; every notification is skipped while it is null.
     */
    private var iapClient: IapClient? = null
    
    private var pendingSku: String? = null
    
    /**
     * The calls made while the client is not ready, run in order once it connects.
     */
    private val pendingActions = mutableListOf<Runnable>()
    
    /**
     * At most one retry is kept active, so repeated DEVELOPER_ERROR results do not stack delayed
     * reconnects.
     */
    private var retryJob: Job? = null
    
    /**
     * Grows by 1.3 after each retry's wait: 750, 975, 1267, 1647, 2141, 2783, 3617, 4702, 6112,
     * 7945, then 10328, which is over the 8000 limit, so ten retries run before setup gives up.
     */
    private var retryDelayMs = 750L
    
    /**
     * Built with this object as listener, so every purchase result from launchBillingFlow comes
     * back through onPurchasesUpdated.
     */
    private var billingClient: BillingClient = BillingClient
        .newBuilder(appContext)
        .enablePendingPurchases()
        .setListener(this)
        .build()
    
    /**
     * Verifies the purchase's signature (against the provided base64 public key).
     *
     * @param signedData Signed receipt data.
     * @param signature Receipt signature.
     */
    private fun verifyPurchase(signedData: String?, signature: String?): Boolean {
        // An empty key throws instead of returning false; the exception is not an IOException, so
        // it is not caught below and reaches the caller.
        if (base64PubKey.length == 0) {
            throw RuntimeException("Did you forget to set your app's public key?")
        }
        
        // Only an IOException from the verifier becomes false; a false result makes every caller
        // drop that purchase.
        return try {
            SignatureVerifier.verifyPurchase(base64PubKey, signedData, signature)
        } catch (e: IOException) {
            if (enableLogging) Log.e(TAG, "Got an exception trying to validate a purchase", e)
            false
        }
    
    }
    
    /**
     * The client is stored before connecting, so the state callback from setupBillingService can
     * already reach it.
     */
    public fun setIapClient(iapClient: IapClient) {
        if (enableLogging) Log.v(TAG, "setupBillingService(iapClient) invoked")
        this.iapClient = iapClient
        setupBillingService()
    }
    
    @Synchronized
    fun setupBillingService() {
        
        if (enableLogging) Log.v(TAG, "setupBillingService() invoked")
        
        // The lock covers only this call; the listener below runs later, when the library reports
        // the setup result.
        billingClient.startConnection(object: BillingClientStateListener {
            override fun onBillingServiceDisconnected() {}
    
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                
                if (enableLogging) Log.v(TAG, "setupBillingService() with responseCode: ${billingResult.responseCode}")
                
                val billingState: BillingState
                
                when (billingResult.responseCode) {
                    
                    BillingClient.BillingResponseCode.OK -> {
                        
                        if (enableLogging) Log.v(TAG, "setupBillingService() OK")
                        
                        // A connection that succeeds cancels a retry still waiting, so it does not
                        // reconnect again.
                        if (retryJob != null && retryJob!!.isActive) {
                            if (enableLogging) Log.v(TAG, "setupBillingService() cancelling active retryJob...")
                            retryJob!!.cancel()
                        }
                        
                        // Execute the pending actions if any
                        val actions = pendingActions.toList()
                        pendingActions.clear()
                        actions.forEach { it.run() }
                        
                        billingState = BillingState.READY
                    }
                    
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                        if (enableLogging) Log.v(TAG, "setupBillingService() SERVICE_DISCONNECTED")
                        billingState = BillingState.SERVICE_UNAVAILABLE
                    }
                    
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                        if (enableLogging) Log.v(TAG, "setupBillingService() DEVELOPER_ERROR")
                        
                        // While the delay is at most 8000 ms a retry is scheduled and the method
                        // returns without notifying the client, so only the final give-up is
                        // reported.
                        if (retryDelayMs <= 8000) {
                            if (retryJob == null || !retryJob!!.isActive) {
                                retryJob = retrySetup()
                            }
                            return
                        } else {
                            if (enableLogging) Log.v(TAG, "setupBillingService() giving up, reached max retryDelayMs=$retryDelayMs")
                            billingState = BillingState.SERVICE_UNAVAILABLE
                        }
                    }
                    
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        if (enableLogging) Log.v(TAG, "setupBillingService() BILLING_UNAVAILABLE")
                        billingState = BillingState.SERVICE_UNAVAILABLE
                    }
                    
                    BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                        if (enableLogging) Log.v(TAG, "setupBillingService() FEATURE_NOT_SUPPORTED")
                        billingState = BillingState.SERVICE_UNAVAILABLE
                    }
                    
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                        if (enableLogging) Log.v(TAG, "setupBillingService() SERVICE_UNAVAILABLE")
                        billingState = BillingState.SERVICE_UNAVAILABLE
                    }
                    
                    else -> {
                        return
                    }
                }
    
                // Failed connections leave pendingActions as they are; they run only after a later
                // OK.
                iapClient?.also { iapClient ->
                    iapClient.onServiceStateChanged(billingState)
                }
            }
        })
    }
    
    fun launchSubscriptionFlow(activity: Activity, sku: String) {
        // The strings "subs" and "inapp" are the BillingClient sku types passed on to the details
        // and purchase queries.
        val skuType = "subs"
        launchPurchaseFlow(activity, sku, skuType)
    }
    fun launchInAppFlow(activity: Activity, sku: String) {
        launchPurchaseFlow(activity, sku, "inapp")
    }
    
    fun queryInAppPrice(sku: String, callback: (sku: String, price: String) -> Unit) {
        querySkuPrice(sku, callback, "inapp")
    }
    
    fun queryOwnedSubs(onGetPurchases: (purchases: Map<String, IapItem>, skuType: SkuType) -> Unit) {
        queryOwnedItems(onGetPurchases, "subs")
    }
    
    fun queryOwnedSubsNoCache(onGetPurchases: (purchases: Map<String, IapItem>, skuType: SkuType) -> Unit) {
        queryOwnedItemsNoCache(onGetPurchases, "subs")
    }
    
    fun querySubscriptionPrice(sku: String, callback: (sku: String, price: String) -> Unit) {
        querySkuPrice(sku, callback, "subs")
    }
    
    fun queryOwnedInApps(onGetPurchases: (purchases: Map<String, IapItem>, skuType: SkuType) -> Unit) {
        queryOwnedItems(onGetPurchases, "inapp")
    }
    
    fun queryOwnedInAppsNoCache(onGetPurchases: (purchases: Map<String, IapItem>, skuType: SkuType) -> Unit) {
        queryOwnedItemsNoCache(onGetPurchases, "inapp")
    }
    
    /**
     * The delay waited is the value before it grows; for example the first retry waits 750 ms and
     * leaves retryDelayMs at 975 for the next one.
     */
    fun retrySetup(): Job {
        
        if (enableLogging) Log.v(TAG, "retrySetup() launching with retryDelayMs=$retryDelayMs")
        return scope.launch {
            
            delay(retryDelayMs)
            // The multiplication is converted with toLong, so the fraction is dropped: 1267 times
            // 1.3 is 1647.1, giving 1647.
            retryDelayMs = (retryDelayMs * 1.3).toLong()
            
            if (enableLogging) Log.v(TAG, "retrySetup() retrying now...")
            
            setupBillingService()
        }
    }
    
    /**
     * Notifies us that purchases were updated.
     * This method is part of the PurchasesUpdatedListener interface.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        
        if (enableLogging) Log.d(TAG, "onPurchasesUpdated(responseCode=" + billingResult.responseCode + ", purchases=" + purchases)
        
        val billingState: BillingState
        val purchasesResult: MutableMap<String, IapItem> = mutableMapOf()
        
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A successful result with no purchase list returns without notifying the client.
                if (purchases == null) {
                    return
                } else {
                    purchases.forEach {
                        val signedData = it.originalJson
                        val signature = it.signature
                        
                        // A purchase whose signature fails is left out of the result without any
                        // notice.
                        if (verifyPurchase(signedData, signature)) {
                            
                            // Acknowledge purchase
                            if (!it.isAcknowledged && it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(it.purchaseToken)
                                    .build()
                                
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                                    // Inside this lambda "it" is the acknowledge BillingResult,
                                    // not the purchase.
                                    if (enableLogging) Log.d(TAG, "billingClient purchase acknowledged with billing result of: " + it.responseCode)
                                }
                            }
    
                            // A later purchase with the same sku replaces an earlier one in the
                            // map; this path does not write to cachedPurchases.
                            purchasesResult.put(it.sku, IapItem(
                                it.sku,
                                PurchaseState.fromPurchaseState(it.purchaseState),
                                it.orderId
                            ))
                        }
                        
                    }
                    
                }
    
                iapClient?.also { iapClient ->
                    iapClient.onPurchasesUpdated(purchasesResult)
                }
                
                // Returns so a purchase update is not followed by a state change at the end of the
                // method.
                return
            }
            
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                
                if (purchases == null) {
                    // With no list the client still gets an empty map, unlike the OK case.
                    iapClient?.onPurchasesUpdated(emptyMap())
                    return
                }
                
                // Refresh updated purchases
                purchases.forEach {
                    
                    val signedData = it.originalJson
                    val signature = it.signature
                    
                    if (verifyPurchase(signedData, signature)) {
                        
                        purchasesResult.put(it.sku, IapItem(
                            it.sku,
                            PurchaseState.fromPurchaseState(it.purchaseState),
                            it.orderId
                        ))
                        
                        // These entries stay in the cache and are merged into later
                        // queryOwnedItems results for skus the live query misses.
                        cachedPurchases.put(it.sku, IapItem(
                            it.sku,
                            PurchaseState.fromPurchaseState(it.purchaseState),
                            it.orderId
                        ))
                    }
                    
                }
                
                iapClient?.also { iapClient ->
                    iapClient.onPurchasesUpdated(purchasesResult)
                }
                
                return
            }
            
            // Cancelled, unavailable and other error codes fall through to a single
            // onServiceStateChanged call at the end.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                billingState = BillingState.USER_CANCELLED
            }
            
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                billingState = BillingState.SERVICE_UNAVAILABLE
            }
            
            else -> billingState = BillingState.OTHER_ERROR
        }
    
        iapClient?.also { iapClient ->
            iapClient.onServiceStateChanged(billingState)
        }
    }
    
    private fun launchPurchaseFlow(
        activity: Activity,
        sku: String,
        skuType: String
    ) {
        if (enableLogging) Log.v(TAG, "makeIap(sku=${sku}, skuType=$skuType)")
        
        // When the client is not ready the call is queued with its arguments and a connection is
        // started; the queued call checks readiness again when it runs.
        if (!billingClient.isReady) {
            
            pendingActions += Runnable {
                launchPurchaseFlow(activity, sku, skuType)
            }
            
            setupBillingService()
            
            
        } else {
            
            pendingSku = sku
            
            val skuDetailsParams = SkuDetailsParams
                .newBuilder()
                .setSkusList(listOf(sku))
                .setType(skuType)
                .build()
    
            // Details are requested for one sku, and the flow is launched only for the entry whose
            // sku matches; an error or a null list ends the call with no flow and no callback.
            billingClient.querySkuDetailsAsync(skuDetailsParams) {  result: BillingResult, skuDetailsList: MutableList<SkuDetails>? ->
                
                if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    
                    skuDetailsList.forEach { skuDetails: SkuDetails ->
                        
                        if (skuDetails.sku == sku) {
                            
                            if (enableLogging) Log.v(TAG, "makeIap(): launching billing flow...")
                            
                            // Now launch the purchase flow.
                            val billingFlowParams = BillingFlowParams
                                .newBuilder()
                                .setSkuDetails(skuDetails)
                                .build()
                            
                            billingClient.launchBillingFlow(activity, billingFlowParams)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Same queue-or-run pattern as the purchase flow; the callback gets the formatted price string
     * from SkuDetails and is never called when the query fails or returns no match.
     */
    private fun querySkuPrice(sku: String, callback: (sku: String, price: String) -> Unit, skuType: String) {
        
        if (!billingClient.isReady) {
            
            pendingActions += Runnable {
                querySkuPrice(sku, callback, skuType)
            }
            
            setupBillingService()
            
            
        } else {
            
            val skuDetailsParams = SkuDetailsParams
                .newBuilder()
                .setSkusList(listOf(sku))
                .setType(skuType)
                .build()
    
            billingClient.querySkuDetailsAsync(skuDetailsParams) {  result: BillingResult, skuDetailsList: MutableList<SkuDetails>? ->
                
                if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    
                    skuDetailsList.forEach { skuDetails: SkuDetails ->
                        
                        if (skuDetails.sku == sku) {
                            
                            val price: String = skuDetails.price
                            
                            callback(sku, price)
                        }
                        
                    }
                }
                
            }
        }
    }
    
    private fun queryOwnedItems(
        onGetPurchases: (purchases: Map<String, IapItem>, skuType: SkuType) -> Unit,
        skuType: String
    ) {
        
        // Queued calls also run the callback later from the connection listener rather than at
        // once.
        if (!billingClient.isReady) {
            
            pendingActions += Runnable {
                queryOwnedItems(onGetPurchases, skuType)
            }
            
            setupBillingService()
            
            
        } else {
            val purchasesResult: MutableMap<String, IapItem> = mutableMapOf()
            
            // queryPurchases returns its result directly, so the callback below runs on the
            // calling thread in the same call.
            val queryPurchasesResult = billingClient.queryPurchases(skuType)
    
            // A failed query still gives a result built from cachedPurchases alone.
            if (queryPurchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
    
                queryPurchasesResult.purchasesList?.forEach {
                    
                    val signedData = it.originalJson
                    val signature = it.signature
                    
                    if (verifyPurchase(signedData, signature)) {
                        
                        // Some debug info
                        if (enableLogging) {
                            val purchaseStateDescription = when (it.purchaseState) {
                                Purchase.PurchaseState.PURCHASED -> "PURCHASED(${it.purchaseState})"
                                Purchase.PurchaseState.PENDING -> "PENDING(${it.purchaseState})"
                                else -> "UNSPECIFIED_STATE(${it.purchaseState})"
                            }
                            Log.d(TAG, "BillingServiceManager.updateOwnedItems(): purchased confirmed for {state: $purchaseStateDescription,  sku: ${it.sku}}")
                        }
                        
                        // The first purchase seen for a sku wins; later ones with the same sku are
                        // skipped.
                        if (!purchasesResult.containsKey(it.sku)) {
                            purchasesResult.put(it.sku, IapItem(
                                it.sku,
                                PurchaseState.fromPurchaseState(it.purchaseState),
                                it.orderId
                            ))
                        }
                    }
                }
            }
            
            // Live results take precedence: a cached entry is added only for a missing key, so
            // with live {a} and cache {a, b} the result holds live a and cached b.
            cachedPurchases.forEach { cachedPurchase ->
                
                if (!purchasesResult.containsKey(cachedPurchase.key)) {
                    purchasesResult.put(cachedPurchase.key, cachedPurchase.value)
                }
            }
            
            // The string sku type is mapped to the SkuType the callback expects.
            onGetPurchases(purchasesResult, SkuType.fromSkuType(skuType))
        }
    }
    
    private fun queryOwnedItemsNoCache(
        onGetPurchases: (purchases: Map<String, IapItem>, skuType: SkuType) -> Unit,
        skuType: String
    ) {
        if (enableLogging) Log.v(TAG, "checkOwnedItemsNoCache()")
    
        if (!billingClient.isReady) {
        
            pendingActions += Runnable {
                queryOwnedItemsNoCache(onGetPurchases, skuType)
            }
        
            setupBillingService()
        
        
        } else {
            
            // The history result is only logged; the answer passed to the callback comes from
            // queryOwnedItems, run after the history call returns, so cachedPurchases is still
            // merged in.
            billingClient.queryPurchaseHistoryAsync(skuType) { billingResult, purchasesList ->
    
                if (enableLogging) {
                    Log.d(TAG, "PurchaseHistoryResponseListener invoked\n\t                            responseCode: ${billingResult.responseCode}\n\t                            purchasesList: $purchasesList")
                }
                
                queryOwnedItems(onGetPurchases, skuType)
            }
        }
    }
    
    companion object {
        private const val TAG = "sds.iap.billing"
    }
}
