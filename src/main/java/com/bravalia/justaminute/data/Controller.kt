/*
 * Declares a marker interface with no members to implement.
 */
package com.bravalia.justaminute.data

interface Controller {
}
