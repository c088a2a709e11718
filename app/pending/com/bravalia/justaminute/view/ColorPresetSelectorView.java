package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings ColorPresetSelectorView into the build deletes it. */
public class ColorPresetSelectorView extends HorizontalScrollView {
    public ColorPresetSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
