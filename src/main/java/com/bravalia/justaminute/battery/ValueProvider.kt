/*
 * Supplies the integer code that each enum here keys its lookup map on.
 */
package com.bravalia.justaminute.battery

interface ValueProvider {
    val value: Int
}
