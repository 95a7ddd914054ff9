/*
 * Paged list adapter for the recent games, whose diff callback treats two entries as the same game
 * when their paths match ignoring case. Contents count as equal only if the last play time matches
 * too, so replaying a game makes its row rebind. The callback is static and shared by every
 * instance.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb4;

import app.data.model.CommonHelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.veldemex.gamebox.mgb1.mgb8.mgb5.InitializedListAdapter;

public class RecentListAdapter extends InitializedListAdapter
{
    public static DiffUtil.ItemCallback<CommonHelper> pathDiffCallback = new DiffUtil.ItemCallback<CommonHelper>()
    {
        @Override
        public boolean areItemsTheSame(@NonNull CommonHelper oldItem, @NonNull CommonHelper newItem)
        {
            return oldItem.getPath().equalsIgnoreCase(newItem.getPath());
        }

        @Override
        public boolean areContentsTheSame(@NonNull CommonHelper oldItem, @NonNull CommonHelper newItem)
        {
            return oldItem.getPath().equalsIgnoreCase(newItem.getPath()) && oldItem.getLastPlayTime() == newItem.getLastPlayTime();
        }
    };

    public RecentListAdapter()
    {
        super(pathDiffCallback);
    }
}
