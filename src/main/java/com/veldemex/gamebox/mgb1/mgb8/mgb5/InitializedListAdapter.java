/*
 * A list adapter for the entries of completed downloads, with delete on long press. The diff
 * callback treats rows with titles that differ only in case as one item, and it rebinds a row when
 * its title, state or flags change. Each bound row gets a long-click listener that opens a
 * confirmation dialog. On confirmation, the dialog handler finds the row's current position and
 * passes that item to DownloadHelper.deleteFromQueue.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb5;

import app.common.DialogUtils;
import app.common.DownloadHelper;
import app.data.model.CommonHelper;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalListAdapter;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalViewHolder;

public class InitializedListAdapter extends BaseNormalListAdapter {

	public static DiffUtil.ItemCallback<CommonHelper> titleDiffCallback = new DiffUtil.ItemCallback<CommonHelper>() {

		@Override
		public boolean areItemsTheSame(
				@NonNull CommonHelper oldItem,
				@NonNull CommonHelper newItem
		) {
			// For example, "Puzzle" and "PUZZLE" count as the same row, so the row is updated in
			// place, not removed and inserted again.
			return oldItem.getTitle().equalsIgnoreCase(newItem.getTitle());
		}

		@Override
		public boolean areContentsTheSame(
				@NonNull CommonHelper oldItem,
				@NonNull CommonHelper newItem
		) {
			// A row whose title stays the same but whose state or flags change is rebound, so its
			// displayed status follows the data.
			return oldItem.getTitle().equalsIgnoreCase(newItem.getTitle())
					&& oldItem.getState() == newItem.getState()
					&& oldItem.getFlags() == newItem.getFlags();
		}
	};

	public InitializedListAdapter() {
		super(titleDiffCallback);
	}

	@Override
	public void onBindViewHolder(
			@NonNull BaseNormalViewHolder holder,
			int position
	) {
		super.onBindViewHolder(holder, position);
		// A new listener is set on every bind, replacing the one left from the holder's earlier
		// item. It keeps the holder, not the position, so the item is looked up when the user
		// acts.
		holder.binding.getRoot().setOnLongClickListener(new LongClickListener(this, holder));
	}

	public InitializedListAdapter(DiffUtil.ItemCallback<CommonHelper> callback) {
		super(callback);
	}

	public static class LongClickListener implements View.OnLongClickListener {
		public final InitializedListAdapter adapter;
		public final BaseNormalViewHolder holder;

		public LongClickListener(InitializedListAdapter adapter, BaseNormalViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override public boolean onLongClick(View view) {
			DialogUtils.showOkDialog(view.getContext(), R.string.dialog_delete, new DialogClickListener(this, view));
			// Returning true consumes the long press, so no ordinary click fires as well.
			return true;
		}

		public static class DialogClickListener implements DialogInterface.OnClickListener {
			public final LongClickListener longClickListener;
			public final View view;

			public DialogClickListener(LongClickListener longClickListener, View view) {
				this.longClickListener = longClickListener;
				this.view = view;
			}

			@Override public void onClick(DialogInterface dialog, int which) {
				// The position is read again at confirmation because the list may have changed
				// while the dialog was open. NO_POSITION or a null item means there is nothing to
				// delete.
				if (this.longClickListener.holder.getAdapterPosition() != RecyclerView.NO_POSITION && this.longClickListener.adapter.getItem(this.longClickListener.holder.getAdapterPosition()) != null) {
					DownloadHelper.deleteFromQueue(this.view.getContext(), this.longClickListener.adapter.getItem(this.longClickListener.holder.getAdapterPosition()), null);
				}
			}
		}
	}
}
