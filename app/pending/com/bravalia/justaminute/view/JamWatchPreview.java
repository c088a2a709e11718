package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings JamWatchPreview into the build deletes it. */
public class JamWatchPreview extends View {
    public JamWatchPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentClockStyle(com.bravalia.justaminute.battery.FaceStyle style) {
    }
}
