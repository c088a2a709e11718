/*
 * Drives IapManager against Store.purchases, using the product map and licence key read from
 * di/AppModule.kt's source, so the tests follow that module's setup. Each test builds a fresh
 * manager and idles the main looper so billing callbacks land. It then checks prices, the billing
 * states an observer heard, or each product's purchase state. Ownership is tested by signing
 * purchase JSON with fresh RSA keys and choosing which public key the manager gets.
 */
package app.iap

import android.app.Activity
import android.os.Looper
import android.util.Base64
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Store
import com.bravalia.justaminute.battery.PurchaseProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature

/** The purchase jobs through IapManager, built as di/AppModule.kt builds it, over the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class IapManagerTest {

    // The products and the licence key that di/AppModule.kt hands to IapManager and BillingServiceManager
    private val module = File("../src/main/java/com/bravalia/justaminute/di/AppModule.kt").readText()
    /**
     * Takes the quoted second argument of the BillingServiceManager call in the module; the !!
     * makes the test class fail to build if that call is not found.
     */
    private val moduleKey = Regex("""BillingServiceManager\(androidContext\(\), "([^"]*)"""").find(module)!!.groupValues[1]
    /**
     * Each "PurchaseProduct.X.sku to SkuType.Y" pair becomes an sku-to-type entry; valueOf throws
     * if the module names a product or type that does not exist.
     */
    private val products = Regex("""PurchaseProduct\.(\w+)\.sku to SkuType\.(\w+)""").findAll(module)
        .associate { PurchaseProduct.valueOf(it.groupValues[1]).sku to SkuType.valueOf(it.groupValues[2]) }

    private val states = mutableListOf<BillingState>()
    private val observer = object : IapObserver {
        override fun onItemsChanged() {}
        override fun onBillingStateChanged(state: BillingState) { states += state }
        override fun onPurchasesChanged(purchases: Map<String, IapItem>) {}
    }

    private fun iapManager(key: String = moduleKey): IapManager {
        val app = RuntimeEnvironment.getApplication()
        return IapManager(BillingServiceManager(app, key, false), products, EncryptedPrefs(app, "jam"), false)
    }

    /**
     * Runs the tasks queued on the main looper, where billing callbacks arrive, so their effects
     * are in place before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sets the store to paid: the user holds a purchase of [sku], signed with [keys]' private key. */
    private fun paid(sku: String, keys: KeyPair, tamper: Boolean = false) {
        val json = """{"orderId":"GPA.$sku","productId":"$sku","purchaseToken":"token.$sku","purchaseState":1,"acknowledged":true}"""
        val signature = Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update(json.toByteArray())
            Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
        // Tampering edits the JSON after it was signed, so the stored signature no longer matches
        // its bytes.
        Store.purchases += Purchase(if (tamper) json.replace("GPA.", "GPA.1") else json, signature)
    }

    /**
     * Each call makes a new 1024-bit RSA pair, so separate calls give different keys.
     */
    private fun keys() = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    /**
     * Store.purchases outlives a single test, so it is emptied after each one.
     */
    @After
    fun unpaid() = Store.purchases.clear()

    @Test
    fun fetchSkuDetailsGivesTheStorePriceOfEachProduct() {
        val iap = iapManager()
        val prices = mutableMapOf<String, String>()
        products.keys.forEach { sku -> iap.fetchSkuDetails(sku) { s, price -> prices[s] = price } }
        idle()
        // A map equal to these four entries also shows that the module lists exactly these four
        // products.
        assertEquals(
            mapOf(
                PurchaseProduct.PREMIUM_SUB.sku to "$9.99",
                PurchaseProduct.WEATHER_THREE_MO_SUB.sku to "$2.99",
                PurchaseProduct.WEATHER_SIX_MO_SUB.sku to "$4.99",
                PurchaseProduct.PRO_IAP.sku to "$1.99"
            ),
            prices
        )
    }

    @Test
    fun anUnpaidPurchaseLeavesEachProductNotOwnedAndObserversHearIt() {
        val iap = iapManager()
        iap.registerObserver(observer)
        idle()
        // Drops the states heard while registering, so only the launches are compared: with
        // nothing paid, each product's launch yields one USER_CANCELLED.
        states.clear()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        products.keys.forEach { iap.launchPurchaseFlow(activity, it) }
        idle()
        assertEquals(List(products.size) { BillingState.USER_CANCELLED }, states)
        products.keys.forEach { assertEquals(PurchaseState.NOT_OWNED, iap.getPurchaseState(it)) }
    }

    @Test
    fun paidPurchasesAreNotOwnedUnderTheModulesKey() {
        // Each purchase is signed with a new key that the module's key cannot verify, so every
        // product stays NOT_OWNED, and getAllPurchases gives one item per product.
        products.keys.forEach { paid(it, keys()) }
        val iap = iapManager()
        iap.registerObserver(observer)
        idle()
        products.keys.forEach { assertEquals(PurchaseState.NOT_OWNED, iap.getPurchaseState(it)) }
        assertEquals(products.keys.map { PurchaseState.NOT_OWNED }, iap.getAllPurchases().map { it.state })
    }

    @Test
    fun onlyAPurchaseWhoseSignatureVerifiesIsOwned() {
        val keys = keys()
        paid(PurchaseProduct.PRO_IAP.sku, keys)
        paid(PurchaseProduct.PREMIUM_SUB.sku, keys, tamper = true)
        paid(PurchaseProduct.WEATHER_SIX_MO_SUB.sku, keys())
        // The manager gets this test key's public key. PRO_IAP verifies and is OWNED. PREMIUM_SUB
        // fails on its tampered JSON, WEATHER_SIX_MO_SUB was signed by another key, and
        // WEATHER_THREE_MO_SUB has no purchase, so those three are NOT_OWNED.
        val iap = iapManager(Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP))
        iap.registerObserver(observer)
        idle()
        assertEquals(
            products.keys.associateWith { if (it == PurchaseProduct.PRO_IAP.sku) PurchaseState.OWNED else PurchaseState.NOT_OWNED },
            iap.getAllPurchases().associate { it.sku to it.state }
        )
    }
}
