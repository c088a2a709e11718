/*
 * Maps purchasable products to integer codes and store SKU strings, with a lookup map for each
 * direction built once from all constants. Both get and fromSku return NONE on a miss, so an
 * unknown SKU cannot be told apart from having no product.
 */
package com.bravalia.justaminute.battery

enum class PurchaseProduct(override val value: Int, val sku: String) : ValueProvider {
    NONE(0, ""),
    PREMIUM_SUB(1, "com.bravalia.justaminute.premium"),
    WEATHER_THREE_MO_SUB(2, "com.bravalia.justaminute.weather"),
    WEATHER_SIX_MO_SUB(3, "com.bravalia.justaminute.weather.sixmonths"),
    PRO_IAP(4, "com.bravalia.justaminute.pro");

    companion object {
        private val valueMap = PurchaseProduct.values().associateBy(PurchaseProduct::value)
        /**
         * SKUs must stay unique, since associateBy keeps only the last constant for a repeated
         * key.
         */
        private val skuMap = PurchaseProduct.values().associateBy(PurchaseProduct::sku)
        @JvmStatic
        fun get(value: Int): PurchaseProduct = valueMap[value] ?: NONE
        @JvmStatic
        fun fromSku(sku: String): PurchaseProduct = skuMap[sku] ?: NONE
    }
}
