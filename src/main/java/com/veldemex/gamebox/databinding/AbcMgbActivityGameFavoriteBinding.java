/*
 * Holds the two named views of a layout, a placeholder view and a RecyclerView, as public final
 * fields that a subclass sets once through the constructor and callers read directly.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbcMgbActivityGameFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final View placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  public AbcMgbActivityGameFavoriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View placeholderView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
  }
}
