package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings CircleImageView into the build deletes it. */
public class CircleImageView extends AppCompatImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
