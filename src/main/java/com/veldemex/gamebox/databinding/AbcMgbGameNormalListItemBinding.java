package com.veldemex.gamebox.databinding;

import app.data.model.CommonHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.veldemex.gamebox.R;

/**
 * A row of the game lists: the game's icon and texts, bound from the item, plus the play button,
 * the folder icon and the status text that the holder shows or hides.
 */
public abstract class AbcMgbGameNormalListItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final View actionImage;

  @NonNull
  public final View statusText;

  @Bindable
  public CommonHelper mItem;

  public AbcMgbGameNormalListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton actionButton, View actionImage, View statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionImage = actionImage;
    this.statusText = statusText;
  }

  public abstract void setItem(@Nullable CommonHelper item);

  @Nullable
  public CommonHelper getItem() {
    return mItem;
  }

  @NonNull
  public static AbcMgbGameNormalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<AbcMgbGameNormalListItemBinding>inflateInternal(inflater,
        R.layout.abc_mgb_game_normal_list_item, root, attachToRoot, null);
  }
}
