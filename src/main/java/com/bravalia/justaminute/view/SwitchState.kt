/*
 * The three SwitchOption values plus UNKNOWN and OFF.
 */
package com.bravalia.justaminute.view

enum class SwitchState {
    UNKNOWN,
    OFF,
    OPTION_ONE,
    OPTION_TWO,
    OPTION_THREE
}
