package app.iap

/**
 * What BillingServiceManager reports to (IapManager): billing state changes and the purchases it
 * has verified, keyed by sku.
 */
interface IapClient {

    fun onServiceStateChanged(state: BillingState)

    fun onPurchasesUpdated(purchases: Map<String, IapItem>)
}
