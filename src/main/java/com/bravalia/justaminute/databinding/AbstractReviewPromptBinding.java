/*
 * Binds the review prompt dialog's views: an instruction text, a guideline and positive and
 * negative buttons. Callers get an instance from an inflated view through the static bind methods,
 * which resolve the binding for dialog_review_prompt.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

/**
 * AbstractReviewPromptBinding
 * <p>
 * Binding Class for dialog_review_prompt layout
 */
public abstract class AbstractReviewPromptBinding extends ViewDataBinding {
    /**
     * Stores each view in the field of the same name. Both buttons share the MaterialButton type,
     * so their argument order matters.
     */
    @SuppressWarnings({"unused", "null"})
    protected AbstractReviewPromptBinding(Object bindingComponent, View root, int localFieldCount, TextView dialogInstructionsText, Guideline lowerPercentGuideline, MaterialButton negativeButton, MaterialButton positiveButton) {
        super(bindingComponent, root, localFieldCount);
        this.dialogInstructionsText = dialogInstructionsText;
        this.lowerPercentGuideline = lowerPercentGuideline;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }
    @NonNull
    public final TextView dialogInstructionsText;
    @NonNull
    public final Guideline lowerPercentGuideline;
    @NonNull
    public final MaterialButton negativeButton;
    @NonNull
    public final MaterialButton positiveButton;
    /**
     * Delegates to the two-argument overload with DataBindingUtil's default component.
     */
    @NonNull
    public static AbstractReviewPromptBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This overload is deprecated. The cast assumes that the binding created for
     * dialog_review_prompt is of this type.
     */
    @Deprecated
    @NonNull
    public static AbstractReviewPromptBinding bind(@NonNull View view, @Nullable Object component) {
        return (AbstractReviewPromptBinding)bind(component, view, R.layout.dialog_review_prompt);
    }
}
