/*
 * Receives a chosen color together with the name of its setting.
 */
package com.bravalia.justaminute;

public interface ColorPickerDialogListener {
    public void setReturnColor( String colorName, int color );
}
