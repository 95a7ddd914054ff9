package com.veldemex.gamebox.mgb1.mgb12;

import ads.mediation.AdCallback;

import android.content.Intent;
import android.view.View;

import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;

public class BaseNormalViewHolder$ItemClickListener$DetailOpenCallback implements AdCallback {
    public final BaseNormalViewHolder$ItemClickListener listener;
    public final View view;

    public BaseNormalViewHolder$ItemClickListener$DetailOpenCallback(BaseNormalViewHolder$ItemClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAdResult(boolean shown) {
        Intent intent = new Intent(view.getContext(), MGBGameDetailActivity.class);
        intent.putExtra("EXTRA_GAME_UID", listener.item.getUid());
        view.getContext().startActivity(intent);
    }
}
