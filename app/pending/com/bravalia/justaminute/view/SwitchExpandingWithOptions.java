package com.bravalia.justaminute.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Compile-only placeholder so that the data-binding classes build; the issue that brings SwitchExpandingWithOptions into the build deletes it. */
public class SwitchExpandingWithOptions extends ConstraintLayout {
    public SwitchExpandingWithOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptionOffValue(int value) {
    }

    public void setOptionOneValue(int value) {
    }

    public void setOptionTwoValue(int value) {
    }

    public void setOptionThreeValue(int value) {
    }
}
