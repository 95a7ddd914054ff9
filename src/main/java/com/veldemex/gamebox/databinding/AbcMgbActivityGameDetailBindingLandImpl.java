/*
 * Pushes a CommonHelper's strings into a game detail layout whose slot order differs from the
 * class with the same base type. setDetailModel stores the model and sets dirty bit 0x1,
 * invalidateAll sets bit 0x2, and executeBindings copies and clears the bits under the lock before
 * writing six text views and two image views. Views are resolved by mapBindings into a 25-slot
 * array, from the id table plus layout tags. The constructor passes null for the second ChipGroup
 * parameter, which the parent does not store.
 */
package com.veldemex.gamebox.databinding;

import app.data.model.CommonHelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AbcMgbActivityGameDetailBindingLandImpl extends AbcMgbActivityGameDetailBinding {

    /**
     * No included layouts, so only views in this tree are resolved.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding indices
    static {
        // Slots 10 through 24 come from this table. Slots 0 through 9 are located by their layout
        // tags, which the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131231236, 10);
        sViewsWithIds.put(2131230810, 11);
        sViewsWithIds.put(2131231209, 12);
        sViewsWithIds.put(2131230965, 13);
        sViewsWithIds.put(2131230876, 14);
        sViewsWithIds.put(2131231238, 15);
        sViewsWithIds.put(2131231211, 16);
        sViewsWithIds.put(2131230799, 17);
        sViewsWithIds.put(2131230798, 18);
        sViewsWithIds.put(2131230969, 19);
        sViewsWithIds.put(2131230835, 20);
        sViewsWithIds.put(2131230941, 21);
        sViewsWithIds.put(2131230914, 22);
        sViewsWithIds.put(2131231085, 23);
        sViewsWithIds.put(2131230885, 24);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The text views in slots 3 to 6 have no parent field; executeBindings writes subtitle,
     * caption, label and note into them in that order.
     */
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView6;

    public AbcMgbActivityGameDetailBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The highest slot the constructor reads is 24, so 25 slots suffice.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public AbcMgbActivityGameDetailBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot positions here are specific to this layout: slot 1 becomes coverImage, slot 2
        // ratingText and slot 22 downloadButton. Null fills the second ChipGroup position because
        // no slot maps to it. The id table and this order must change together.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[18]
            , (com.google.android.gms.ads.AdView) bindings[17]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.google.android.material.chip.ChipGroup) bindings[14]
            , null
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[24]
            , (com.veldemex.gamebox.mgb4.mgb1.ProgressButton) bindings[22]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[21]
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[23]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[15]
            );
        // These are the tagged views in slots 1, 2 and 7 to 9; their lookup tags are cleared once
        // found.
        this.buttonContainer.setTag(null);
        this.iconImage.setTag(null);
        this.nameText.setTag(null);
        this.coverImage.setTag(null);
        this.ratingText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first bind runs even without a model; in that case each text view
        // receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment replaces a pending 0x1. Nothing is lost, because both bits
                // are handled by the same 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 matches the id passed to notifyPropertyChanged for detailModel. Other ids return
        // false. A non-CommonHelper value throws ClassCastException.
        if (1 == variableId) {
            setDetailModel((CommonHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetailModel(@Nullable CommonHelper DetailModel) {
        this.mDetailModel = DetailModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Views change only on the next executeBindings, after observers of property 1 have been
        // notified here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing together under the lock means a model set during a bind raises a
        // new bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, so a null model clears the text views.
        java.lang.String caption = null;
        java.lang.String label = null;
        java.lang.String name = null;
        app.data.model.CommonHelper detailModel = mDetailModel;
        java.lang.String imageUrl = null;
        java.lang.String rating = null;
        java.lang.String subtitle = null;
        java.lang.String note = null;

        // The mask 0x3 covers a model change (0x1) and a full invalidate (0x2). For example, flags
        // of 0x2 after construction give 0x2 & 0x3 = 2, so this block is entered, but the getters
        // are skipped while the model is null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (detailModel != null) {
                    caption = detailModel.getCaption();
                    label = detailModel.getLabel();
                    name = detailModel.getName();
                    imageUrl = detailModel.getImageUrl();
                    rating = detailModel.getRating();
                    subtitle = detailModel.getSubtitle();
                    note = detailModel.getNote();
                }
        }
        // Every view is rewritten whenever either bit is set, with no per-value check. The single
        // imageUrl goes to both the icon and the cover.
        if ((dirtyFlags & 0x3L) != 0) {
            app.ui.core.binding.image.ImageBindingAdapter.loadImageUrl(this.iconImage, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
            app.ui.core.binding.image.ImageBindingAdapter.loadImageUrl(this.coverImage, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ratingText, rating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, subtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, caption);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, label);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, note);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailModel
        flag 1 (0x2L): null
    flag mapping end*/
}
