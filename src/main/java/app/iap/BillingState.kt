package app.iap

/** The billing service's state as BillingServiceManager reports it to IapManager and its observers. */
enum class BillingState {
    READY,
    SERVICE_UNAVAILABLE,
    USER_CANCELLED,
    OTHER_ERROR,
    UNSPECIFIED,
}
