/*
 * Holds typed references to the views of a billing screen so callers reach the content layout, the
 * four buttons, the title text, the app bar and the divider as fields instead of looking each one
 * up by id. A concrete subclass resolves every view from the inflated tree and passes it to the
 * constructor, which assigns each field once; the references then stay fixed for the life of the
 * binding.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public abstract class AbcMgbActivityBillingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton restoreButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialButton tertiaryButton;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Views arrive strictly by position and must match the order in which the subclass casts its
   * slots. Several parameters share a type, such as the four MaterialButtons and the many
   * AppCompatTextViews, so swapping two of them still compiles but binds the wrong view.
   */
  public AbcMgbActivityBillingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, MaterialButton primaryButton, AppCompatTextView headerText,
      AppCompatTextView subtitleText, AppCompatTextView titleText, AppCompatTextView priceText,
      AppCompatTextView descriptionText, AppCompatTextView benefitText,
      MaterialButton secondaryButton, MaterialButton tertiaryButton, MaterialButton restoreButton,
      AppBarLayout appBar, AppCompatImageView logoImage, AppCompatTextView footerText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.restoreButton = restoreButton;
    this.appBar = appBar;
    this.divider = divider;
  }
}
