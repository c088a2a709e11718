/*
 * Declares a single no-argument invalidate() method for implementers.
 */
package com.bravalia.justaminute.watchface

interface Invalidatable {
    fun invalidate()
}
