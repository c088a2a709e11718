/*
 * Purchase states, each with the int persisted in preferences; fromPurchaseState maps store codes
 * (1 owned, 2 or 4 pending, else not owned), and get maps stored ints back, defaulting to
 * NOT_OWNED.
 */
package app.iap

enum class PurchaseState constructor(val value: Int) {
    NOT_OWNED(0),
    OWNED(1),
    PENDING(2),
    ;

    companion object {

        private val valueMap = values().associateBy(PurchaseState::value)

        @JvmStatic
        fun fromPurchaseState(code: Int): PurchaseState {
            return when (code) {
                1 -> OWNED
                2, 4 -> PENDING

                // Any other code will be considered unowned.
                else -> NOT_OWNED
            }
        }

        @JvmStatic
        fun get(value: Int) = valueMap[value] ?: NOT_OWNED
    }
}
