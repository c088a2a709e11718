package app.iap

/**
 * Registered with IapManager.registerObserver: told when the products' states are known or have
 * changed, when the billing state changes, and which purchases a purchase update brought.
 */
interface IapObserver {

    fun onItemsChanged()

    fun onBillingStateChanged(state: BillingState)

    fun onPurchasesChanged(purchases: Map<String, IapItem>)
}
