/*
 * Holds three named views of a layout, a placeholder view, a RecyclerView and an AppCompat
 * SearchView, as public final fields that a subclass constructor sets once and callers read
 * directly.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbcMgbActivityGameSearchBinding extends ViewDataBinding {
  @NonNull
  public final View placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  /**
   * The views arrive already resolved; this constructor only stores them.
   */
  public AbcMgbActivityGameSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View placeholderView, RecyclerView recyclerView,
      SearchView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }
}
