/*
 * Holds typed references to the views of a steps goal dialog and can attach itself to an already
 * inflated view. bind uses the default component and delegates to bindWithComponent, which asks
 * ViewDataBinding.bind to build the binding for the dialog_steps_goal layout from the given root
 * and casts the result.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public abstract class StepsGoalDialogBinding extends ViewDataBinding {

    public final ImageView closeButton;

    public final TextView description;

    public final TextView dialogTitle;

    public final MaterialButton dismissButton;

    public final ImageView infographic;

    public final TextView minusButton;

    public final TextView plusButton;

    public final ImageView premiumIcon;

    public final TextView stepCount;

    public final TextView stepTagline;

    protected StepsGoalDialogBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView closeButton,
            TextView description,
            TextView dialogTitle,
            MaterialButton dismissButton,
            ImageView infographic,
            TextView minusButton,
            TextView plusButton,
            ImageView premiumIcon,
            TextView stepCount,
            TextView stepTagline
    ) {
        // Stores the ten views exactly as given once the superclass is set up; because the fields
        // are final, a null argument leaves that field null for the binding's life.
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.description = description;
        this.dialogTitle = dialogTitle;
        this.dismissButton = dismissButton;
        this.infographic = infographic;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.premiumIcon = premiumIcon;
        this.stepCount = stepCount;
        this.stepTagline = stepTagline;
    }

    public static StepsGoalDialogBinding bind(View root) {
        return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StepsGoalDialogBinding bindWithComponent(
            View root,
            Object bindingComponent
    ) {
        // The root must come from dialog_steps_goal; the cast to StepsGoalDialogBinding fails if
        // the returned binding is of another type.
        return (StepsGoalDialogBinding) ViewDataBinding.bind(
                bindingComponent,
                root,
                R.layout.dialog_steps_goal
        );
    }
}
