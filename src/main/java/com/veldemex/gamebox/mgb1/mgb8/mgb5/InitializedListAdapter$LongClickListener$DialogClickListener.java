package com.veldemex.gamebox.mgb1.mgb8.mgb5;

import app.common.DownloadHelper;
import app.data.model.CommonHelper;

import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class InitializedListAdapter$LongClickListener$DialogClickListener implements DialogInterface.OnClickListener {
    public final InitializedListAdapter$LongClickListener longClickListener;
    public final View view;

    public InitializedListAdapter$LongClickListener$DialogClickListener(InitializedListAdapter$LongClickListener longClickListener, View view) {
        this.longClickListener = longClickListener;
        this.view = view;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        if (this.longClickListener.view.getAdapterPosition() != RecyclerView.NO_POSITION && InitializedListAdapter.itemAt(this.longClickListener.adapter, this.longClickListener.view.getAdapterPosition()) != null) {
            DownloadHelper.deleteFromQueue(this.view.getContext(), (CommonHelper) InitializedListAdapter.itemAtPosition(this.longClickListener.adapter, this.longClickListener.view.getAdapterPosition()), null);
        }
    }
}
