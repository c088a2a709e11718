package app.iap.billing

import app.iap.IapItem
import app.iap.IapObserver

/**
 * IapObserver under the names its services use: onReady when the products' states are known
 * (onItemsChanged), onPurchasesUpdated for a purchase update (onPurchasesChanged).
 */
interface IapListener : IapObserver {

    fun onReady()

    fun onPurchasesUpdated(purchases: Map<String, IapItem>)

    override fun onItemsChanged() = onReady()

    override fun onPurchasesChanged(purchases: Map<String, IapItem>) = onPurchasesUpdated(purchases)
}
