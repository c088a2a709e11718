/*
 * Exposes typed, final references to a dialog layout's close icon, description and title texts,
 * dismiss and gallery buttons, and warning icon, filled once by a subclass constructor. bindView
 * and bindViewWith attach a binding to an already inflated view of that layout through
 * ViewDataBinding.bind.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;

public abstract class DialogPaletteCollectionFullBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView title;
    @NonNull
    public final MaterialButton dismissButton;
    @NonNull
    public final MaterialButton goToGalleryButton;
    @NonNull
    public final ImageView warningIcon;

    /**
     * _localFieldCount is forwarded to ViewDataBinding; the views are stored exactly as given,
     * with no checks.
     */
    protected DialogPaletteCollectionFullBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView closeButton
        , TextView description
        , TextView title
        , MaterialButton dismissButton
        , MaterialButton goToGalleryButton
        , ImageView warningIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.description = description;
        this.title = title;
        this.dismissButton = dismissButton;
        this.goToGalleryButton = goToGalleryButton;
        this.warningIcon = warningIcon;
    }

    /**
     * Uses DataBindingUtil's default binding component.
     */
    @NonNull
    public static DialogPaletteCollectionFullBinding bindView(@NonNull View root) {
        return bindViewWith(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogPaletteCollectionFullBinding bindViewWith(@NonNull View root, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for the root's layout is not
        // of this type.
        return (DialogPaletteCollectionFullBinding)ViewDataBinding.bind(bindingComponent, root, R.layout.dialog_palette_collection_full);
    }
}
