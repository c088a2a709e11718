package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings ExpandedPaletteView into the build deletes it. */
public class ExpandedPaletteView extends ConstraintLayout {
    public ExpandedPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
