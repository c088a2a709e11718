/*
 * Declares two callbacks, one for dismissal and one for confirmation.
 */
package com.bravalia.justaminute.view

interface ConnectWatchCallback {

    fun onDismiss()

    fun onConfirm()
}
