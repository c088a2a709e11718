package app.model

/**
 * Class to represent the relationship between a capability that supports
 * a transfer, and the actual capability of the transfer itself.
 */
data class SupportedCapability(
    val capability: String, // supports for the transfer
    val baseCapability: String // explicit support of transfer
)
