package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings SaturationValuePicker into the build deletes it. */
public class SaturationValuePicker extends ConstraintLayout {
    public SaturationValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
