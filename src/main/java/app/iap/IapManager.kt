/*
 * Tracks whether each configured product id is not owned, owned or pending, keeping in-app and
 * subscription ids in separate maps plus two "from phone" maps filled from encrypted preferences.
 * The constructor seeds every id as NOT_OWNED, starts a background read of stored states and then
 * registers itself with the billing manager. Billing results arrive through onPurchasesUpdated and
 * itemsUpdatedCallback, which overwrite the maps, persist each state as an int under the id plus
 * "with_iap_state", and notify observers. Readers such as getPurchaseState and getAllPurchases
 * prefer a phone entry over the billing-driven one. The first observer to register triggers a
 * query of owned items.
 */
package app.iap

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * skus must hold at least one entry, and its INAPP or SUBS value decides which map, and so which
 * billing calls, each id uses; loggingEnabled only gates the verbose log lines.
 */
class IapManager(
    private val billingServiceManager: BillingServiceManager,
    skus: Map<String, SkuType>,
    encryptedPrefsFactory: EncryptedPrefs,
    private var loggingEnabled: Boolean,
) : IapClient, KoinComponent {

    /**
     * Stays null until the preferences flow emits, and every write below uses ?. so a state
     * reported before then is not persisted, only logged.
     */
    private var encryptedPrefs: SharedPreferences? = null

    /**
     * Observers are notified in registration order; a duplicate registration is kept and notified
     * twice.
     */
    private val observers = mutableListOf<IapObserver>()
    /**
     * Keys start as the configured ids; itemsUpdatedCallback can add any id the store returns,
     * while onPurchasesUpdated only replaces existing keys.
     */
    private val inAppItemsBySku = mutableMapOf<String, IapItem>()
    private val subsItemsBySku = mutableMapOf<String, IapItem>()
    /**
     * Holds only states read from preferences that are not NOT_OWNED, so an entry here means owned
     * or pending and overrides the billing-driven map in the getters.
     */
    private val inAppItemsFromPhoneBySku = mutableMapOf<String, IapItem>()
    private val subsItemsFromPhoneBySku = mutableMapOf<String, IapItem>()

    /**
     * The last group of a random UUID (twelve hex characters), used only to tell instances apart
     * in logs.
     */
    private val instanceId: String = UUID.randomUUID().toString().let { uuidStr ->
        uuidStr.substring(uuidStr.lastIndexOf('-') + 1)
    }

    init {
        if (skus.isEmpty()) {
            throw IllegalArgumentException("must specify at least one list of skus")
        }
        // Seeding before preferences load lets getPurchaseState and the purchase routing find each
        // id immediately.
        for ((sku, skuType) in skus) {
            when (skuType) {
                SkuType.INAPP -> inAppItemsBySku[sku] = IapItem(sku, PurchaseState.NOT_OWNED)
                SkuType.SUBS -> subsItemsBySku[sku] = IapItem(sku, PurchaseState.NOT_OWNED)
            }
        }

        // Runs on the IO dispatcher with no ordering against billing callbacks, so stored states
        // may arrive after the store has already reported.
        CoroutineScope(Dispatchers.IO).launch {
            encryptedPrefsFactory.openPreferences().collect { prefs ->
                encryptedPrefs = prefs
                // A stored state wins; the older boolean flag only decides the fallback.
                fun readPhoneState(keyPrefix: String): PurchaseState {
                    // For id "gold" this reads the boolean "goldfrom_phone" and the int
                    // "goldfrom_phonewith_iap_state".
                    var state = PurchaseState.NOT_OWNED
                    if (prefs != null) {
                        if (prefs.getBoolean("${keyPrefix}from_phone", false)) {
                            state = PurchaseState.OWNED
                        }
                        // PurchaseState.get turns any unknown stored int into NOT_OWNED.
                        state = PurchaseState.get(prefs.getInt("${keyPrefix}from_phone" + "with_iap_state", state.value))
                    }
                    return state
                }
                // Reads the boolean under the bare id and the int under id plus "with_iap_state",
                // the same int key the billing callbacks write.
                fun readStoredState(keyPrefix: String): PurchaseState {
                    var state = PurchaseState.NOT_OWNED
                    if (prefs != null) {
                        if (prefs.getBoolean(keyPrefix, false)) {
                            state = PurchaseState.OWNED
                        }
                        state = PurchaseState.get(prefs.getInt(keyPrefix + "with_iap_state", state.value))
                    }
                    return state
                }
                for ((sku, skuType) in skus) {
                    val phoneState = readPhoneState(sku)
                    when (skuType) {
                        SkuType.INAPP -> {
                            // Only NOT_OWNED entries are replaced, so an OWNED or PENDING state
                            // already set by a billing result is not reverted by an older stored
                            // value.
                            if (!inAppItemsBySku.containsKey(sku) || inAppItemsBySku[sku]?.state == PurchaseState.NOT_OWNED) {
                                val storedState = readStoredState(sku)
                                inAppItemsBySku[sku] = IapItem(sku, storedState)
                                if (loggingEnabled) {
                                    Log.v("sds.iap", "IapManager: inAppItemsBySku[${sku}] = ${inAppItemsBySku[sku]}")
                                }
                            }
                            if (!inAppItemsFromPhoneBySku.containsKey(sku) || inAppItemsFromPhoneBySku[sku]?.state == PurchaseState.NOT_OWNED) {
                                // A NOT_OWNED phone state is skipped, keeping the rule that the
                                // phone maps hold only owned or pending items.
                                if (phoneState != PurchaseState.NOT_OWNED) {
                                    inAppItemsFromPhoneBySku[sku] = IapItem(sku, phoneState)
                                    if (loggingEnabled) {
                                        Log.v("sds.iap", "IapManager: inAppItemsFromPhoneBySku[${sku}] = ${inAppItemsFromPhoneBySku[sku]}")
                                    }
                                }
                            }
                        }

                        SkuType.SUBS -> {
                            if (!subsItemsBySku.containsKey(sku) || subsItemsBySku[sku]?.state == PurchaseState.NOT_OWNED) {
                                subsItemsBySku[sku] = IapItem(sku, readStoredState(sku))
                            }
                            if (!subsItemsFromPhoneBySku.containsKey(sku) || subsItemsFromPhoneBySku[sku]?.state == PurchaseState.NOT_OWNED) {
                                if (phoneState != PurchaseState.NOT_OWNED) {
                                    subsItemsFromPhoneBySku[sku] = IapItem(sku, phoneState)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Registered last, after seeding, so callbacks find every configured id in its map.
        billingServiceManager.setIapClient(this)
    }

    override fun onServiceStateChanged(state: BillingState) {
        for (observer in observers) {
            // On SERVICE_UNAVAILABLE each observer gets onItemsChanged before
            // onBillingStateChanged, so it can refresh from the cached states.
            if (state == BillingState.SERVICE_UNAVAILABLE) {
                observer.onItemsChanged()
            }
            observer.onBillingStateChanged(state)
        }
    }

    override fun onPurchasesUpdated(purchases: Map<String, IapItem>) {
        // An empty update starts a full re-query; the loop below then does nothing, and observers
        // still receive the empty map.
        if (purchases.isEmpty()) {
            checkOwnedItems()
        }

        for ((sku, iapItem) in purchases) {
            if (inAppItemsBySku.containsKey(sku)) {
                inAppItemsBySku[sku] = iapItem
            }
            if (subsItemsBySku.containsKey(sku)) {
                subsItemsBySku[sku] = iapItem
            }
            // The state is persisted under any reported id, even one that is in neither map.
            if (encryptedPrefs == null && loggingEnabled) {
                Log.v("sds.iap", "IapManager.onPurchaseComplete(): Wanted to save ${sku} as state ${iapItem.state.value}" +
                        " but encryptedPrefs is null.")
            }
            encryptedPrefs?.edit()?.putInt(sku + "with_iap_state", iapItem.state.value)?.apply()
        }

        for (observer in observers) {
            // Each observer gets its own copy of the map.
            observer.onPurchasesChanged(purchases.toMap())
        }
    }

    /**
     * Queries the cached and the uncached variants for each type that has items, and each result
     * passed to itemsUpdatedCallback notifies observers again.
     */
    fun checkOwnedItems() {
        if (loggingEnabled) {
            Log.v("sds.iap", "IapManager.checkOwnedItems(): ${inAppItemsBySku}")
        }

        if (inAppItemsBySku.isNotEmpty()) {
            billingServiceManager.queryOwnedInApps(itemsUpdatedCallback)
            billingServiceManager.queryOwnedInAppsNoCache(itemsUpdatedCallback)
        }

        if (subsItemsBySku.isNotEmpty()) {
            billingServiceManager.queryOwnedSubs(itemsUpdatedCallback)
            billingServiceManager.queryOwnedSubsNoCache(itemsUpdatedCallback)
        }
    }

    /**
     * For the given type, every known id missing from the result becomes NOT_OWNED and is
     * persisted, then each returned item is stored and persisted. Example: known {a, b} and result
     * {b: OWNED} leave a NOT_OWNED and b OWNED. The phone maps are untouched, so an owned phone
     * entry still wins in getPurchaseState.
     */
    private val itemsUpdatedCallback: (Map<String, IapItem>, SkuType) -> Unit = { itemsFromGooglePlay, type ->
        if (loggingEnabled) {
            Log.v("sds.iap", "IapManager.onItemsUpdated(type=${type}, items=${itemsFromGooglePlay.values})")
        }
        when (type) {
            SkuType.INAPP -> {
                if (loggingEnabled) {
                    Log.v("sds.iap", "IapManager.onItemsUpdated() skusToCheck=${inAppItemsBySku}")
                }
                for ((sku, _) in inAppItemsBySku) {
                    if (!itemsFromGooglePlay.contains(sku)) {
                        if (inAppItemsBySku.contains(sku)) {
                            inAppItemsBySku[sku] = IapItem(sku, PurchaseState.NOT_OWNED)
                        }
                        if (encryptedPrefs == null && loggingEnabled) {
                            Log.v("sds.iap", "IapManager.onItemsUpdated(): Wanted to save ${sku} not owned but encryptedPrefs is null.")
                        }
                        encryptedPrefs?.edit()?.putInt(sku + "with_iap_state", PurchaseState.NOT_OWNED.value)?.apply()
                    }
                }
                for ((sku, item) in itemsFromGooglePlay) {
                    inAppItemsBySku[sku] = item
                    if (encryptedPrefs == null && loggingEnabled) {
                        Log.v("sds.iap", "IapManager.onItemsUpdated(): Wanted to save ${sku} as state ${item.state.value} but encryptedPrefs is null.")
                    }
                    encryptedPrefs?.edit()?.putInt(sku + "with_iap_state", item.state.value)?.apply()
                }
            }
            SkuType.SUBS -> {
                if (loggingEnabled) {
                    Log.v("sds.iap", "IapManager.onItemsUpdated() skusToCheck=${subsItemsBySku}")
                }
                for ((sku, _) in subsItemsBySku) {
                    if (!itemsFromGooglePlay.contains(sku)) {
                        if (subsItemsBySku.contains(sku)) {
                            subsItemsBySku[sku] = IapItem(sku, PurchaseState.NOT_OWNED)
                        }
                        if (encryptedPrefs == null && loggingEnabled) {
                            Log.v("sds.iap", "IapManager.onItemsUpdated(): Wanted to save ${sku} not owned but encryptedPrefs is null.")
                        }
                        encryptedPrefs?.edit()?.putInt(sku + "with_iap_state", PurchaseState.NOT_OWNED.value)?.apply()
                    }
                }
                for ((sku, item) in itemsFromGooglePlay) {
                    subsItemsBySku[sku] = item
                    if (encryptedPrefs == null && loggingEnabled) {
                        Log.v("sds.iap", "IapManager.onItemsUpdated(): Wanted to save ${sku} as state ${item.state.value} but encryptedPrefs is null.")
                    }
                    encryptedPrefs?.edit()?.putInt(sku + "with_iap_state", item.state.value)?.apply()
                }
            }
        }

        for (observer in observers) {
            observer.onItemsChanged()
        }
    }

    /**
     * Phone entries go in first and billing-driven entries only fill ids they lack. Example: phone
     * {a: OWNED} and billing {a: NOT_OWNED, b: PENDING} give a OWNED and b PENDING.
     */
    fun getAllPurchases(): List<IapItem> {
        val allPurchases = mutableMapOf<String, IapItem>()

        allPurchases.putAll(inAppItemsFromPhoneBySku)
        allPurchases.putAll(subsItemsFromPhoneBySku)

        for ((sku, iapItem) in (inAppItemsBySku + subsItemsBySku)) {
            if (!allPurchases.containsKey(sku)) {
                allPurchases[sku] = iapItem
            }
        }

        return allPurchases.values.toList()
    }

    fun getPurchaseState(sku: String): PurchaseState {
        when {
            // Which map holds the id picks the pair to read; within it the phone state wins, and
            // an id in neither map is NOT_OWNED.
            inAppItemsBySku.containsKey(sku) -> {
                return inAppItemsFromPhoneBySku[sku]?.state
                    ?: inAppItemsBySku[sku]?.state
                    ?: PurchaseState.NOT_OWNED
            }
            subsItemsBySku.containsKey(sku) -> {
                return subsItemsFromPhoneBySku[sku]?.state
                    ?: subsItemsBySku[sku]?.state
                    ?: PurchaseState.NOT_OWNED
            }
            else -> {
                return PurchaseState.NOT_OWNED
            }
        }
    }

    /** Opens the store's purchase of [sku] as an in-app product or a subscription, as configured. */
    fun launchPurchaseFlow(activity: Activity, sku: String) {
        // Any id not in the in-app map, including one never configured, goes through the
        // subscription flow.
        if (inAppItemsBySku.containsKey(sku)) {
            billingServiceManager.launchInAppFlow(activity, sku)
        } else {
            billingServiceManager.launchSubscriptionFlow(activity, sku)
        }
    }

    fun fetchSkuDetails(sku: String, callback: (String, String) -> Unit) {
        // Uses the same routing as launchPurchaseFlow.
        if (inAppItemsBySku.containsKey(sku)) {
            billingServiceManager.queryInAppPrice(sku, callback)
        } else {
            billingServiceManager.querySubscriptionPrice(sku, callback)
        }
    }

    /**
     * Synchronized on this instance, covering only register and unregister; other methods read
     * observers without the lock.
     */
    @Synchronized
    fun registerObserver(iapObserver: IapObserver) {
        if (loggingEnabled) {
            Log.v("sds.iap", "IapManager instanceId=${instanceId}, register() invoked, observers.size=${observers.size}")
        }
        // Only the first observer triggers a store query; later ones get onItemsChanged at once
        // when in-app data is present, and the subscription maps are not checked here.
        val needsUpdate = observers.isEmpty()

        observers.add(iapObserver)

        if (needsUpdate) {
            checkOwnedItems()
        } else if (inAppItemsBySku.isNotEmpty() || inAppItemsFromPhoneBySku.isNotEmpty()) {
            iapObserver.onItemsChanged()
        }
    }

    @Synchronized
    fun unregisterObserver(iapObserver: IapObserver) {
        if (loggingEnabled) {
            Log.v("sds.iap", "IapManager instanceId=${instanceId}, unregister() invoked, observers.size=${observers.size}")
        }
        // Removes one matching occurrence; an observer that was never registered is ignored.
        observers.remove(iapObserver)
    }

    companion object {

    }
}
