/*
 * Holds a RecyclerView and a TextView of a layout as public final fields; a subclass constructor
 * passes the views in, and the superclass receives the binding component, root and local field
 * count.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbcMgbFragmentGameInitializedBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  public AbcMgbFragmentGameInitializedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.textView = textView;
  }
}
