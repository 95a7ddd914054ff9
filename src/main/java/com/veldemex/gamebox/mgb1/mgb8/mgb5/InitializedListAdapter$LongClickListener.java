package com.veldemex.gamebox.mgb1.mgb8.mgb5;

import app.common.DialogUtils;

import android.view.View;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalViewHolder;

public class InitializedListAdapter$LongClickListener implements View.OnLongClickListener {
    public final InitializedListAdapter adapter;
    public final BaseNormalViewHolder view;

    public InitializedListAdapter$LongClickListener(InitializedListAdapter adapter, BaseNormalViewHolder view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override public boolean onLongClick(View view) {
        DialogUtils.showOkDialog(view.getContext(), R.string.dialog_delete, new InitializedListAdapter$LongClickListener$DialogClickListener(this, view));
        return true;
    }
}
