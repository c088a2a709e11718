/*
 * Holds an item's sku, purchase state and optional order id. Equality and hashing use only the
 * sku, so items that differ only in state or order id count as equal, for example in sets.
 */
package app.iap

class IapItem(
    val sku: String,
    val state: PurchaseState,
    private val orderId: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as IapItem

        if (sku != other.sku) return false

        return true
    }

    override fun hashCode(): Int {
        return sku.hashCode()
    }

    override fun toString(): String {
        return "IapItem(sku=$sku, state=$state, orderId=$orderId)"
    }

}
