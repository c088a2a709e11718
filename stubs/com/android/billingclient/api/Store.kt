// Stand-in for the store behind the Play billing library (a billing service, not rebuilt here). It
// answers unpaid: no purchase is ever paid, so a purchase flow ends cancelled and the user owns
// only what is already in [purchases], which nothing here fills. Its catalogue of products and
// prices is data: the app's asset billing_catalogue.json.
package com.android.billingclient.api

import android.content.Context
import android.util.Log
import org.json.JSONObject

object Store {

    private const val CATALOGUE_ASSET = "billing_catalogue.json"

    /** The user's purchases, each a receipt with the store's signature. Empty: nothing is paid. */
    val purchases = mutableListOf<Purchase>()

    private var catalogue: List<SkuDetails>? = null

    private fun catalogue(context: Context): List<SkuDetails> = catalogue ?: run {
        val text = context.assets.open(CATALOGUE_ASSET).bufferedReader().use { it.readText() }
        val products = JSONObject(text).getJSONArray("products")
        List(products.length()) { SkuDetails(products.getJSONObject(it).toString()) }.also { catalogue = it }
    }

    fun skuDetails(context: Context, skuType: String, skus: List<String>): List<SkuDetails> =
        catalogue(context).filter { it.type == skuType && it.sku in skus }

    /** The purchases of the catalogue's products of [skuType]. */
    fun purchases(context: Context, skuType: String): List<Purchase> {
        val skus = catalogue(context).filter { it.type == skuType }.map { it.sku }
        return purchases.filter { it.sku in skus }
    }

    fun owns(purchaseToken: String) = purchases.any { it.purchaseToken == purchaseToken }

    /** The purchase flow of [product]: already owned, or left unpaid (cancelled). */
    fun purchase(context: Context, product: SkuDetails): Pair<Int, List<Purchase>?> {
        val owned = purchases(context, product.type).filter { it.sku == product.sku }
        if (owned.isNotEmpty()) {
            return BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED to owned
        }
        Log.i("BillingStore", "purchase of ${product.sku} (${product.type}, ${product.price}) left unpaid")
        return BillingClient.BillingResponseCode.USER_CANCELED to null
    }
}
