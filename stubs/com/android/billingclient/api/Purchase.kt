// Stand-in for the Play billing library (3.x API): a purchase receipt, its JSON data and the
// store's signature of that data. Its purchaseState field holds a Purchase.PurchaseState value.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {

    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")
    val orderId: String get() = json.optString("orderId")
    val purchaseToken: String get() = json.optString("purchaseToken")
    val purchaseState: Int get() = json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE)
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")

    override fun toString() = "Purchase. Json: $originalJson"

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?) {
        val responseCode: Int get() = billingResult.responseCode
    }
}

/** A past purchase as the store's history lists it. */
class PurchaseHistoryRecord(val originalJson: String, val signature: String) {
    override fun toString() = "PurchaseHistoryRecord. Json: $originalJson"
}
