package app.iap.billing

import app.iap.BillingState

/** IapListener that hears billing state changes as onServiceStateChanged. */
interface BillingListener : IapListener {

    fun onServiceStateChanged(state: BillingState)

    override fun onBillingStateChanged(state: BillingState) = onServiceStateChanged(state)
}
