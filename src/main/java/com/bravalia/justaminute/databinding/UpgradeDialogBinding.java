/*
 * Holds view references for an upgrade dialog: a carousel in a ViewPager2 with a
 * SpringDotsIndicator, text fields for the feature, trial length and price, and two buttons inside
 * body and button layouts. bind attaches to an already inflated root using the default component.
 * It goes through bindWithComponent, which asks ViewDataBinding.bind for the
 * dialog_upgrade_to_premium binding and casts it.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public abstract class UpgradeDialogBinding extends ViewDataBinding {

    public final ConstraintLayout bodyLayout;

    public final ConstraintLayout buttonLayout;

    public final Guideline carouselGuideline;

    public final TextView description;

    public final MaterialButton dismissButton;

    /**
     * Kept next to viewPager; nothing here links the indicator to the pager, so the code using
     * this binding has to do that.
     */
    public final SpringDotsIndicator dotsIndicator;

    public final MaterialButton freeTrialButton;

    public final TextView premiumFeatureTitle;

    public final TextView premiumPriceDescription;

    public final TextView trialLengthTitle;

    public final ViewPager2 viewPager;

    protected UpgradeDialogBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ConstraintLayout bodyLayout,
            ConstraintLayout buttonLayout,
            Guideline carouselGuideline,
            TextView description,
            MaterialButton dismissButton,
            SpringDotsIndicator dotsIndicator,
            MaterialButton freeTrialButton,
            TextView premiumFeatureTitle,
            TextView premiumPriceDescription,
            TextView trialLengthTitle,
            ViewPager2 viewPager
    ) {
        // Base setup runs first, then each of the eleven views is stored once in a final field.
        super(bindingComponent, root, localFieldCount);
        this.bodyLayout = bodyLayout;
        this.buttonLayout = buttonLayout;
        this.carouselGuideline = carouselGuideline;
        this.description = description;
        this.dismissButton = dismissButton;
        this.dotsIndicator = dotsIndicator;
        this.freeTrialButton = freeTrialButton;
        this.premiumFeatureTitle = premiumFeatureTitle;
        this.premiumPriceDescription = premiumPriceDescription;
        this.trialLengthTitle = trialLengthTitle;
        this.viewPager = viewPager;
    }

    public static UpgradeDialogBinding bind(View root) {
        return bindWithComponent(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UpgradeDialogBinding bindWithComponent(
            View root,
            Object bindingComponent
    ) {
        // The root must be the top view of dialog_upgrade_to_premium; a binding of another class
        // makes the cast throw ClassCastException.
        return (UpgradeDialogBinding) ViewDataBinding.bind(
                bindingComponent,
                root,
                R.layout.dialog_upgrade_to_premium
        );
    }
}
