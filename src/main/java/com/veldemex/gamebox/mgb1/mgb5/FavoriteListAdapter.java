/*
 * Adapts the paged favorites list to the shared base list adapter and adds long-press removal
 * behind a confirmation dialog. Rows are matched by case-insensitive name, and their contents are
 * compared by name plus type. Confirming a removal hands the game's name to FavoriteViewModel,
 * which deletes it off the main thread.
 */
package com.veldemex.gamebox.mgb1.mgb5;

import app.common.DialogUtils;
import app.data.model.CommonHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalListAdapter;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalViewHolder;

public class FavoriteListAdapter extends BaseNormalListAdapter {

    public FavoriteViewModel viewModel;

    /**
     * Two entries are the same item when their names match ignoring case, and have the same
     * contents only if their type also matches, so a type change rebinds the row in place instead
     * of replacing it.
     */
    public static DiffUtil.ItemCallback<CommonHelper> nameDiffCallback = new DiffUtil.ItemCallback<CommonHelper>() {
        @Override
        public boolean areItemsTheSame(@NonNull CommonHelper oldItem, @NonNull CommonHelper newItem) {
            return oldItem.getName().equalsIgnoreCase(newItem.getName());
        }

        @Override
        public boolean areContentsTheSame(@NonNull CommonHelper oldItem, @NonNull CommonHelper newItem) {
            return oldItem.getName().equalsIgnoreCase(newItem.getName()) && oldItem.getType() == newItem.getType();
        }
    };

    public FavoriteListAdapter(FavoriteViewModel viewModel) {
        super(nameDiffCallback);
        this.viewModel = viewModel;
    }


    @Override
    public void onBindViewHolder(@NonNull final BaseNormalViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind, replacing the listener a recycled row had for its previous item.
        holder.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = v.getContext();

                DialogUtils.showOkDialog(context, R.string.msg_confirm_removing_favorite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The position is read when OK is pressed, not when the dialog opened,
                            // so the item bound to this holder at confirmation is the one removed;
                            // any exception or error from the lookup or removal is swallowed by
                            // the catch below.
                            CommonHelper game = getItem(holder.getAdapterPosition());
                            if (game != null) {
                                viewModel.removeFavorite(game.getName());
                            }
                        } catch (Exception | Error ignore) {
                        }
                    }
                });
                // Returning true consumes the long press so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }
}
