// Stand-in for the Play billing library (3.x API): the outcome of a call, as a response code.
package com.android.billingclient.api

class BillingResult(val responseCode: Int) {
    override fun toString() = "BillingResult(responseCode=$responseCode)"
}
