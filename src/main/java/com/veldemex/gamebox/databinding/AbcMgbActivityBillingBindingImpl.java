/*
 * Builds the billing-screen binding from an inflated view tree. The static table maps resource ids
 * to slot indices, mapBindings fills a sixteen-slot array from the tree, and the second
 * constructor casts each slot into the position the parent constructor expects. No view value is
 * ever pushed, so the dirty-flag cycle only records that a rebind was requested, and
 * executeBindings clears that record.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AbcMgbActivityBillingBindingImpl extends AbcMgbActivityBillingBinding {

    /**
     * No included layouts, so mapBindings resolves only views found directly in this tree.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding indices
    static {
        // Slots 2 through 15 come from this table. Slots 0 and 1 have no entry and are found
        // through their layout tags instead, which is why the constructor clears the tags on
        // mboundView0 and appBar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131231209, 2);
        sViewsWithIds.put(2131230738, 3);
        sViewsWithIds.put(2131230967, 4);
        sViewsWithIds.put(2131230737, 5);
        sViewsWithIds.put(2131230734, 6);
        sViewsWithIds.put(2131230736, 7);
        sViewsWithIds.put(2131230735, 8);
        sViewsWithIds.put(2131230739, 9);
        sViewsWithIds.put(2131231164, 10);
        sViewsWithIds.put(2131230742, 11);
        sViewsWithIds.put(2131230740, 12);
        sViewsWithIds.put(2131230743, 13);
        sViewsWithIds.put(2131230741, 14);
        sViewsWithIds.put(2131230744, 15);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AbcMgbActivityBillingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The constructor reads up to bindings[15], so the array needs at least 16 slots; a
        // smaller count would make those reads fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public AbcMgbActivityBillingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must track the parent's parameter list: for example slot 6 becomes
        // contentLayout, slot 8 primaryButton and slot 1 appBar. Moving a view in the layout means
        // updating both the id table and this order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once the tagged views have been found, their lookup tags are no longer needed, so they
        // are cleared.
        this.mboundView0.setTag(null);
        this.appBar.setTag(null);
        // Records this binding on the root view so the root can later be mapped back to it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under this object's monitor in every method that touches
        // it, so updates from different threads are not lost.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for any variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so no observed field exists and a field
        // change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the pending flag; no view is written here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
