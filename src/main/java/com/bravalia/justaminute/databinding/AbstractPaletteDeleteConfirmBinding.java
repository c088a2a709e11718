/*
 * Binds the views of the palette delete confirmation dialog: a close image, two ColorPresetViews,
 * title and description text, and delete and dismiss buttons. Callers get an instance through the
 * static bind methods, which resolve the binding for dialog_palette_delete_confirm from an already
 * inflated view. The protected constructor lets the concrete subclass store each view it found.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bravalia.justaminute.R;
import com.bravalia.justaminute.view.ColorPresetView;

/**
 * AbstractPaletteDeleteConfirmBinding
 * <p>
 * Binding Class for dialog_palette_delete_confirm layout
 */
public abstract class AbstractPaletteDeleteConfirmBinding extends ViewDataBinding {
    /**
     * The fields are declared ahead of the constructor here, but as final fields each is still
     * assigned exactly once there.
     */
    @NonNull
    public final ImageView closeX;
    @NonNull
    public final ColorPresetView colorPresetView1;
    @NonNull
    public final ColorPresetView colorPresetView2;
    @NonNull
    public final MaterialButton deleteButton;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final MaterialButton dismissButton;
    @NonNull
    public final ConstraintLayout palettePreviewLayout;
    @SuppressWarnings({"unused", "null"})
    protected AbstractPaletteDeleteConfirmBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeX, ColorPresetView colorPresetView1, ColorPresetView colorPresetView2, MaterialButton deleteButton, TextView description, TextView dialogTitle, MaterialButton dismissButton, ConstraintLayout palettePreviewLayout) {
        super(bindingComponent, root, localFieldCount);
        this.closeX = closeX;
        this.colorPresetView1 = colorPresetView1;
        this.colorPresetView2 = colorPresetView2;
        this.deleteButton = deleteButton;
        this.description = description;
        this.dialogTitle = dialogTitle;
        this.dismissButton = dismissButton;
        this.palettePreviewLayout = palettePreviewLayout;
    }
    /**
     * Passes DataBindingUtil's default component, so most callers need only supply the view.
     */
    @NonNull
    public static AbstractPaletteDeleteConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This overload is deprecated. It casts the result of ViewDataBinding.bind for this layout id,
     * so the view must come from dialog_palette_delete_confirm for the cast to hold.
     */
    @Deprecated
    @NonNull
    public static AbstractPaletteDeleteConfirmBinding bind(@NonNull View view, @Nullable Object component) {
        return (AbstractPaletteDeleteConfirmBinding)bind(component, view, R.layout.dialog_palette_delete_confirm);
    }
}
