/*
 * Row holder for the download list. create inflates the row binding without attaching it to
 * parent, because RecyclerView attaches rows itself. bind stores the item in the binding and makes
 * a tap on the row open MGBGameDetailActivity with the item's uid under EXTRA_GAME_UID.
 * BaseListAdapter compares binding.getItem() with the item it bound to tell whether an async
 * download lookup still belongs to this row.
 */
package com.veldemex.gamebox.mgb1.mgb12;

import app.data.model.CommonHelper;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.databinding.AbcMgbGameDownloadListItemBinding;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;

public class BaseListViewHolder extends RecyclerView.ViewHolder {

    public AbcMgbGameDownloadListItemBinding binding;

    public BaseListViewHolder(@NonNull AbcMgbGameDownloadListItemBinding viewBinding) {
        super(viewBinding.getRoot());
        this.binding = viewBinding;
    }

    public static BaseListViewHolder create(ViewGroup parent) {
        AbcMgbGameDownloadListItemBinding viewBinding = AbcMgbGameDownloadListItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new BaseListViewHolder(viewBinding);
    }

    public void bind(final CommonHelper item) {
        binding.setItem(item);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), MGBGameDetailActivity.class);
                intent.putExtra("EXTRA_GAME_UID", item.getUid());
                v.getContext().startActivity(intent);
            }
        });

    }
}
