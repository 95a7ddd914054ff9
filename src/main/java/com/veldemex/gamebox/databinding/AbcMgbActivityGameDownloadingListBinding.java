/*
 * Gives typed access to a list screen's app bar, recycler view, empty-state text and loading view.
 * A subclass resolves these four views and passes them to the constructor, which assigns each to
 * its final field.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AbcMgbActivityGameDownloadingListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View loadingView;

  /**
   * Each parameter is assigned to the field of the same name, in the same order.
   */
  public AbcMgbActivityGameDownloadingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, AppCompatTextView emptyText,
      RecyclerView recyclerView, View loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
  }
}
