/*
 * Fills the landscape game row from its item. Setting the item, directly or through setVariable
 * with BR.game, stores it, sets bit 0x1 and asks for a rebind; executeBindings copies and clears
 * the flags under the lock, then pushes the image URL, name, subtitle and rating into the icon,
 * two texts and status view. The action button and action image are looked up by id and not set
 * here.
 */
package com.veldemex.gamebox.databinding;

import app.data.model.CommonHelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.veldemex.gamebox.BR;

/**
 * Binds the row of layout-land/ to its item: the icon loads the image URL, the texts show the item's
 * values.
 */
public class AbcMgbGameNormalListItemBindingLandImpl extends AbcMgbGameNormalListItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding indices
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 and 6 are the id-matched action views; slots 0 to 4, the status view among them,
        // carry binding tags that mapBindings follows.
        sViewsWithIds.put(com.veldemex.gamebox.R.id.action_button, 5);
        sViewsWithIds.put(com.veldemex.gamebox.R.id.action_image, 6);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;

    public AbcMgbGameNormalListItemBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: five bound views plus two found by id, the highest index read being 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public AbcMgbGameNormalListItemBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            );
        // statusText already holds slot 4 from super; clearing its tag treats it the same as the
        // other bound views.
        this.statusText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh, kept apart from the item bit so both can be pending
                // together.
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
        if (BR.game == variableId) {
            setItem((CommonHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CommonHelper Item) {
        this.mItem = Item;
        synchronized(this) {
            // Setting the bit under the lock pairs with the copy-and-clear in executeBindings, so
            // an item set mid-pass is bound on the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.game);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.data.model.CommonHelper item = mItem;
        java.lang.String imageUrl = null;
        java.lang.String name = null;
        java.lang.String subtitle = null;
        java.lang.String rating = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null item keeps all four strings null, so each view is given null: the icon a
                // null URL, the texts and status view null text.
                if (item != null) {
                    imageUrl = item.getImageUrl();
                    name = item.getName();
                    subtitle = item.getSubtitle();
                    rating = item.getRating();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            app.ui.core.binding.image.ImageBindingAdapter.loadImageUrl(this.mboundView1, imageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, subtitle);
            // The cast requires the status view, declared as View, to be a TextView in this
            // layout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText((android.widget.TextView) this.statusText, rating);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
