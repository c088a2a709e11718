/*
 * Passes reported prices to the upgrade dialog, ignoring the sku.
 */
package com.bravalia.justaminute.view

internal class SkuPriceListener(
    private val dialog: UpgradeDialogFragment
) : (String, String) -> Unit {
    override operator fun invoke(sku: String, price: String) {
        dialog.setPrice(price)
    }
}
