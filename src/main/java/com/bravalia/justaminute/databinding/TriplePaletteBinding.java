/*
 * Holds typed, non-null references to a root ConstraintLayout and three TriplePaletteView
 * children, assigned once by the protected constructor that a generated subclass calls.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bravalia.justaminute.view.TriplePaletteView;

public abstract class TriplePaletteBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TriplePaletteView triplePaletteView1;

  @NonNull
  public final TriplePaletteView triplePaletteView2;

  @NonNull
  public final TriplePaletteView triplePaletteView3;

  /**
   * The three palette views share a type, so their argument order alone decides which numbered
   * field each lands in.
   */
  protected TriplePaletteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TriplePaletteView triplePaletteView1,
      TriplePaletteView triplePaletteView2, TriplePaletteView triplePaletteView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.triplePaletteView1 = triplePaletteView1;
    this.triplePaletteView2 = triplePaletteView2;
    this.triplePaletteView3 = triplePaletteView3;
  }
}
