package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings HuePicker into the build deletes it. */
public class HuePicker extends ConstraintLayout {
    public HuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
