package com.bravalia.justaminute.view

/**
 * Private to this file.
 */
private enum class SwitchOption {
    OPTION_ONE,
    OPTION_TWO,
    OPTION_THREE
}
