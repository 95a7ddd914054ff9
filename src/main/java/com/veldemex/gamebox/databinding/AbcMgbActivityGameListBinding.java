/*
 * Holds four named views of a layout, a view named linearLayout, a placeholder view, a
 * RecyclerView and a TextView, as public final fields set once by a subclass constructor.
 * linearLayout is typed only as View, so code needing LinearLayout methods has to cast it.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbcMgbActivityGameListBinding extends ViewDataBinding {
  @NonNull
  public final View linearLayout;

  @NonNull
  public final View placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  public AbcMgbActivityGameListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View linearLayout, View placeholderView, RecyclerView recyclerView,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.placeholderView = placeholderView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }
}
