/*
 * Holds view references for the privacy settings screen and can inflate that screen on its own.
 * inflate uses the default binding component and goes through inflateWithComponent, which inflates
 * the activity_privacy_settings layout with no parent and casts the result. The caller therefore
 * gets a detached view tree and must attach the root view itself.
 */
package com.bravalia.justaminute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.R;

public abstract class PrivacySettingsBinding extends ViewDataBinding {

    public final View divider;

    public final ConstraintLayout dataCollectionLayout;

    public final SwitchCompat allowDataCollectionSwitch;

    public final TextView eulaTitle;

    public final TextView privacyPolicyTitle;

    protected PrivacySettingsBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            View divider,
            ConstraintLayout dataCollectionLayout,
            SwitchCompat allowDataCollectionSwitch,
            TextView eulaTitle,
            TextView privacyPolicyTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.dataCollectionLayout = dataCollectionLayout;
        this.allowDataCollectionSwitch = allowDataCollectionSwitch;
        this.eulaTitle = eulaTitle;
        this.privacyPolicyTitle = privacyPolicyTitle;
    }

    public static PrivacySettingsBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PrivacySettingsBinding inflateWithComponent(
            LayoutInflater inflater,
            Object bindingComponent
    ) {
        // With a null parent and attachToParent false, no parent layout params are applied to the
        // root; the cast assumes the layout maps to a PrivacySettingsBinding subclass.
        return (PrivacySettingsBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.activity_privacy_settings, null, false, bindingComponent
        );
    }
}
