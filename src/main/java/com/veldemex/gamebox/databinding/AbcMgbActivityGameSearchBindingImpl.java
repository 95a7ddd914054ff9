/*
 * Builds the binding for a layout whose root LinearLayout holds a placeholder view, a RecyclerView
 * and a SearchView, all found by id, with no bound expressions. mapBindings fills a four-slot
 * array that the second constructor splits into the root at slot 0 and the three superclass fields
 * at slots 1 to 3. The dirty flag tracks only whether a refresh was requested; executeBindings
 * clears it without touching any view.
 */
package com.veldemex.gamebox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AbcMgbActivityGameSearchBindingImpl extends AbcMgbActivityGameSearchBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding indices
    static {
        // Slot 0 is the root, found by its layout tag; the other views are found by their ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.veldemex.gamebox.R.id.placeholder_view, 1);
        sViewsWithIds.put(com.veldemex.gamebox.R.id.recycler_view, 2);
        sViewsWithIds.put(com.veldemex.gamebox.R.id.search_view, 3);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public AbcMgbActivityGameSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four covers the root plus the three ids registered above, matching the highest index 3
        // read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public AbcMgbActivityGameSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.SearchView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts all ones from its initializer, which runs once super returns;
        // invalidateAll narrows it to 0x1, so hasPendingBindings stays true until executeBindings
        // runs.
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
        // No observable fields are tracked, matching the zero local field count passed to super,
        // so changes are never reported.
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
