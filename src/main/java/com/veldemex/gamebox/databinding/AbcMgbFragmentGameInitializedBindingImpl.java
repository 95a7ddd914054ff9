/*
 * Builds the binding for a layout whose root LinearLayout holds a RecyclerView and a TextView
 * found by id, with no bound expressions. The inflating constructor lets mapBindings gather three
 * views into an array; the second constructor gives slots 1 and 2 to the superclass and keeps the
 * root from slot 0. Rebinding does no view work: executeBindings only clears the flag that
 * invalidateAll set.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AbcMgbFragmentGameInitializedBindingImpl extends AbcMgbFragmentGameInitializedBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding indices
    static {
        // Slot 0 is the root, found by its layout tag; the other views are found by their ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.veldemex.gamebox.R.id.recycler_view, 1);
        sViewsWithIds.put(com.veldemex.gamebox.R.id.text_view, 2);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public AbcMgbFragmentGameInitializedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three matches the root plus the two ids mapped to 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public AbcMgbFragmentGameInitializedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the root's binding tag and calling setRootTag leaves the root marked with this
        // binding instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial dirty value with 0x1, so a first pass of executeBindings
        // is pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // This layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no fields; zero local fields were passed to
        // super.
        return false;
    }

    @Override
    public void executeBindings() {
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
