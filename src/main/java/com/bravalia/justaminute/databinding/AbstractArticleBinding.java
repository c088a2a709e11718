/*
 * Holds the views of an article screen: two checkboxes, a continue button, several text views, a
 * divider, layouts and a scroll view. A concrete subclass finds each view in the inflated layout
 * and passes it to the protected constructor, which stores it in a public final field so a screen
 * can use the views directly. Two fields are marked nullable and every other field is marked
 * non-null.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.view.ViewReadMoreChevron;

/**
 * AbstractArticleBinding
 * <p>
 * Binding class holding the views of an article screen
 */
public abstract class AbstractArticleBinding extends ViewDataBinding {
    /**
     * The superclass receives the binding component, the root view and the count of observed local
     * fields. The remaining arguments are assigned to the fields of the same name in the declared
     * order, with no checks. Because many share a type, swapping two of them, such as two
     * TextViews or two CheckBoxes, still compiles but wires the wrong view.
     */
    @SuppressWarnings({"unused", "null"})
    protected AbstractArticleBinding(Object bindingComponent, View root, int localFieldCount, TextView appTitle, TextView appWelcome, Guideline bottomGuideline, CheckBox checkboxEulaAgreement, MaterialButton continueButton, CheckBox dataCollectionAgreement, TextView dataCollectionDescription, View dividerPrivacyPolicy, ConstraintLayout headerLayout, ViewReadMoreChevron moreTextIndicatorLayout, ConstraintLayout policyLayout, TextView privacyDescription, TextView privacySubdescription, ScrollView scrollView, TextView titleReviewOurEula, TextView titleReviewOurPrivacyPolicy, ConstraintLayout upperLayout) {
        super(bindingComponent, root, localFieldCount);
        this.appTitle = appTitle;
        this.appWelcome = appWelcome;
        this.bottomGuideline = bottomGuideline;
        this.checkboxEulaAgreement = checkboxEulaAgreement;
        this.continueButton = continueButton;
        this.dataCollectionAgreement = dataCollectionAgreement;
        this.dataCollectionDescription = dataCollectionDescription;
        this.dividerPrivacyPolicy = dividerPrivacyPolicy;
        this.headerLayout = headerLayout;
        this.moreTextIndicatorLayout = moreTextIndicatorLayout;
        this.policyLayout = policyLayout;
        this.privacyDescription = privacyDescription;
        this.privacySubdescription = privacySubdescription;
        this.scrollView = scrollView;
        this.titleReviewOurEula = titleReviewOurEula;
        this.titleReviewOurPrivacyPolicy = titleReviewOurPrivacyPolicy;
        this.upperLayout = upperLayout;
    }
    @NonNull
    public final TextView appTitle;
    @NonNull
    public final TextView appWelcome;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final CheckBox checkboxEulaAgreement;
    @NonNull
    public final MaterialButton continueButton;
    @NonNull
    public final CheckBox dataCollectionAgreement;
    /**
     * Nullable, unlike its neighbours: check this view for null before using it.
     */
    @Nullable
    public final TextView dataCollectionDescription;
    @NonNull
    public final View dividerPrivacyPolicy;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ViewReadMoreChevron moreTextIndicatorLayout;
    @NonNull
    public final ConstraintLayout policyLayout;
    @NonNull
    public final TextView privacyDescription;
    /**
     * Also nullable; guard any access the same way as dataCollectionDescription.
     */
    @Nullable
    public final TextView privacySubdescription;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleReviewOurEula;
    @NonNull
    public final TextView titleReviewOurPrivacyPolicy;
    @NonNull
    public final ConstraintLayout upperLayout;
}
