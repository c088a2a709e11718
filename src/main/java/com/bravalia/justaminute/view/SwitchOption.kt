/*
 * Three selectable options, with no off or unknown value.
 */
package com.bravalia.justaminute.view

enum class SwitchOption {
    OPTION_ONE,
    OPTION_TWO,
    OPTION_THREE
}
