/*
 * Declares the game detail screen binding: typed fields for the ad view, the button container, the
 * buttons and floating buttons, the images, the text views, the toolbar and two spacers, plus a
 * bindable CommonHelper that subclasses push into the views. A subclass resolves the views, passes
 * them to the constructor in a fixed order and implements setDetailModel. getDetailModel returns
 * whatever was last stored, or null before any model is set.
 */
package com.veldemex.gamebox.databinding;

import app.data.model.CommonHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veldemex.gamebox.mgb4.mgb1.ProgressButton;

public abstract class AbcMgbActivityGameDetailBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final FloatingActionButton favoriteFab;

  @NonNull
  public final ProgressButton downloadButton;

  @NonNull
  public final FloatingActionButton shareFab;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final MaterialButton installButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton openButton;

  @NonNull
  public final View topSpacer;

  @NonNull
  public final View bottomSpacer;

  /**
   * Only subclass setters assign this field, and subclasses read it when they rebind. It stays
   * null until setDetailModel is called.
   */
  @Bindable
  public CommonHelper mDetailModel;

  /**
   * Views are matched by position. Many parameters share a type, such as the two
   * FloatingActionButtons, the two MaterialButtons, the two spacer Views and several
   * AppCompatTextViews, so a swapped argument compiles but binds the wrong view. Some parameters
   * are received here but not kept as fields.
   */
  public AbcMgbActivityGameDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout adContainer, AdView adView, LinearLayout buttonContainer,
      AppBarLayout appbarLayout, ConstraintLayout container, ChipGroup detailCategoryChips,
      ChipGroup detailGenreChips, FloatingActionButton favoriteFab, ProgressButton downloadButton,
      FloatingActionButton shareFab, ImageView iconImage, AppCompatTextView nameText,
      NestedScrollView contentScroll, AppCompatImageView coverImage,
      AppCompatTextView descriptionText, AppCompatTextView ratingText,
      MaterialButton installButton, Toolbar toolbar, MaterialButton openButton, View topSpacer,
      View bottomSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.buttonContainer = buttonContainer;
    this.favoriteFab = favoriteFab;
    this.downloadButton = downloadButton;
    this.shareFab = shareFab;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.coverImage = coverImage;
    this.descriptionText = descriptionText;
    this.ratingText = ratingText;
    this.installButton = installButton;
    this.toolbar = toolbar;
    this.openButton = openButton;
    this.topSpacer = topSpacer;
    this.bottomSpacer = bottomSpacer;
  }

  /**
   * Both implementations shown store the value, set dirty bit 0x1, notify property 1 and request a
   * rebind. Null is accepted; the next bind then passes null text to every bound text view.
   */
  public abstract void setDetailModel(@Nullable CommonHelper detailModel);

  @Nullable
  public CommonHelper getDetailModel() {
    return mDetailModel;
  }
}
