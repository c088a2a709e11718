package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings StickyScrollView into the build deletes it. */
public class StickyScrollView extends ScrollView {
    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
