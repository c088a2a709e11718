/*
 * Product kinds with an int value; fromSkuType maps the strings "inapp" and "subs", and get maps
 * ints, with anything unrecognised falling back to INAPP.
 */
package app.iap

/** A mapping of query types to [BillingClient.SkuType] values. */
enum class SkuType constructor(val value: Int) {
    INAPP(0),
    SUBS(1),
    ;

    companion object {

        private val valueMap = values().associateBy(SkuType::value)

        @JvmStatic
        fun fromSkuType(type: String): SkuType =
            when(type) {
                "inapp" -> INAPP
                "subs" -> SUBS
                else -> INAPP
            }

        @JvmStatic
        fun get(value: Int) = valueMap[value] ?: INAPP
    }
}
