/*
 * Holds typed, non-null references to two ConstraintLayouts and two status-mark ImageViews,
 * assigned once by the protected constructor from a generated subclass.
 */
package com.bravalia.justaminute.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class WatchLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout watchLayout;

  @NonNull
  public final ImageView watchStatusMarkBigger;

  @NonNull
  public final ImageView watchStatusMarkSmaller;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Both ConstraintLayout parameters share a type. watchLayout comes first and rootLayout last,
   * and callers must keep that order.
   */
  protected WatchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout watchLayout, ImageView watchStatusMarkBigger,
      ImageView watchStatusMarkSmaller, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.watchLayout = watchLayout;
    this.watchStatusMarkBigger = watchStatusMarkBigger;
    this.watchStatusMarkSmaller = watchStatusMarkSmaller;
    this.rootLayout = rootLayout;
  }
}
