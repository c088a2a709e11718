// Stand-in for the Play billing library (3.x API): a product of the store's catalogue (JSON with
// productId, type and price) and the query for some of them.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(val originalJson: String) {

    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")
    val type: String get() = json.optString("type")
    val price: String get() = json.optString("price")

    override fun toString() = "SkuDetails: $originalJson"
}

class SkuDetailsParams private constructor(val skuType: String, val skusList: List<String>) {

    class Builder internal constructor() {
        private var skuType = ""
        private var skusList = listOf<String>()

        fun setSkusList(skusList: List<String>) = apply { this.skusList = skusList.toList() }
        fun setType(type: String) = apply { skuType = type }
        fun build() = SkuDetailsParams(skuType, skusList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
