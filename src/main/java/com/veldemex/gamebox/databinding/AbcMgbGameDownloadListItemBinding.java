/*
 * Declares the binding for a row layout that exposes a ProgressButton and one bindable item.
 * Subclasses implement setItem to store the item and schedule a rebind, and getItem returns
 * whatever was last stored, or null before that. inflate builds the row from the
 * abc_mgb_game_download_list_item layout through ViewDataBinding.inflateInternal, passing no
 * binding component.
 */
package com.veldemex.gamebox.databinding;

import app.data.model.CommonHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb4.mgb1.ProgressButton;

/**
 * A row of the download lists: the game's icon and texts, bound from the item, and its progress
 * button.
 */
public abstract class AbcMgbGameDownloadListItemBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton progressButton;

  /**
   * Assigned by subclass setItem and read by executeBindings when the row refreshes.
   */
  @Bindable
  public CommonHelper mItem;

  public AbcMgbGameDownloadListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton progressButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressButton = progressButton;
  }

  public abstract void setItem(@Nullable CommonHelper item);

  @Nullable
  public CommonHelper getItem() {
    return mItem;
  }

  @NonNull
  public static AbcMgbGameDownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AbcMgbGameDownloadListItemBinding>inflateInternal(inflater,
        R.layout.abc_mgb_game_download_list_item, root, attachToRoot, null);
  }
}
