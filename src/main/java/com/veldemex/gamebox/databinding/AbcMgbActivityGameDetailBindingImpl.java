/*
 * Pushes a CommonHelper's strings into the game detail views. setDetailModel stores the model and
 * sets dirty bit 0x1, invalidateAll sets bit 0x2, and executeBindings copies and clears the bits
 * under the lock before writing the views. The model supplies name, rating, subtitle, caption,
 * label and note to six text views, and one image URL that feeds both the icon and the cover
 * image. Views are resolved once by mapBindings into a 26-slot array, from the id table plus
 * layout tags, and cast into the parent's constructor order.
 */
package com.veldemex.gamebox.databinding;

import app.data.model.CommonHelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AbcMgbActivityGameDetailBindingImpl extends AbcMgbActivityGameDetailBinding {

    /**
     * No included layouts, so only views in this tree are resolved.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding indices
    static {
        // Slots 10 through 25 come from this table. Slots 0 through 9 are located by their layout
        // tags, which the constructor clears afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131231236, 10);
        sViewsWithIds.put(2131230810, 11);
        sViewsWithIds.put(2131231209, 12);
        sViewsWithIds.put(2131230965, 13);
        sViewsWithIds.put(2131230876, 14);
        sViewsWithIds.put(2131230877, 15);
        sViewsWithIds.put(2131231238, 16);
        sViewsWithIds.put(2131231211, 17);
        sViewsWithIds.put(2131230799, 18);
        sViewsWithIds.put(2131230798, 19);
        sViewsWithIds.put(2131230969, 20);
        sViewsWithIds.put(2131230835, 21);
        sViewsWithIds.put(2131230941, 22);
        sViewsWithIds.put(2131230914, 23);
        sViewsWithIds.put(2131231085, 24);
        sViewsWithIds.put(2131230885, 25);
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

    public AbcMgbActivityGameDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The constructor reads up to bindings[25], so the array needs 26 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public AbcMgbActivityGameDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the parent's parameter at that position; for example slot 1 becomes
        // ratingText, slot 2 coverImage and slot 23 downloadButton. The id table and this order
        // must change together.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[19]
            , (com.google.android.gms.ads.AdView) bindings[18]
            , (android.widget.LinearLayout) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.google.android.material.chip.ChipGroup) bindings[14]
            , (com.google.android.material.chip.ChipGroup) bindings[15]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[25]
            , (com.veldemex.gamebox.mgb4.mgb1.ProgressButton) bindings[23]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[22]
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[24]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[16]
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
        // Sets bit 0x2, so the first bind runs even if no model is ever set; in that case every
        // text view receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment replaces a pending 0x1. Nothing is lost, because
                // executeBindings handles both bits with the same 0x3 mask.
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
        // Id 1 is the same id passed to notifyPropertyChanged for detailModel. Any other id
        // returns false and leaves the model unchanged. A value that is not a CommonHelper throws
        // ClassCastException.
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
        // Observers of property 1 are notified first. The views change only on the next
        // executeBindings, not inside this call.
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
        // Copying and clearing under the lock means a setDetailModel that arrives during this bind
        // sets a fresh bit and schedules another pass, rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, so a null model clears the text views instead of keeping old
        // text.
        java.lang.String caption = null;
        java.lang.String label = null;
        java.lang.String name = null;
        app.data.model.CommonHelper detailModel = mDetailModel;
        java.lang.String imageUrl = null;
        java.lang.String rating = null;
        java.lang.String subtitle = null;
        java.lang.String note = null;

        // The mask 0x3 covers a model change (0x1) and a full invalidate (0x2). After
        // setDetailModel alone the flags are 0x1, and 0x1 & 0x3 = 1, so the getters run. They are
        // skipped when the model is null.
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
        // All ten view writes happen together whenever either bit is set; there is no per-field
        // check, so changing one model value rewrites every view.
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
