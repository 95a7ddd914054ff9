package com.veldemex.gamebox.mgb1.mgb8.mgb5;

import app.data.model.CommonHelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.veldemex.gamebox.mgb1.mgb12.BaseNormalListAdapter;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalViewHolder;

public class InitializedListAdapter extends BaseNormalListAdapter {

	public static DiffUtil.ItemCallback<CommonHelper> diffCallback3 = new DiffUtil.ItemCallback<CommonHelper>() {

		@Override
		public boolean areItemsTheSame(
				@NonNull CommonHelper oldItem,
				@NonNull CommonHelper newItem
		) {
			return oldItem.getTitle().equalsIgnoreCase(newItem.getTitle());
		}

		@Override
		public boolean areContentsTheSame(
				@NonNull CommonHelper oldItem,
				@NonNull CommonHelper newItem
		) {
			return oldItem.getTitle().equalsIgnoreCase(newItem.getTitle())
					&& oldItem.getState() == newItem.getState()
					&& oldItem.getFlags() == newItem.getFlags();
		}
	};

	public InitializedListAdapter() {
		super(diffCallback3);
	}

	// Give the listener classes access to the protected getItem
	public static Object itemAt(InitializedListAdapter adapter, int position) {
		return adapter.getItem(position);
	}

	public static Object itemAtPosition(InitializedListAdapter adapter, int position) {
		return adapter.getItem(position);
	}

	@Override
	public void onBindViewHolder(
			@NonNull BaseNormalViewHolder holder,
			int position
	) {
		super.onBindViewHolder(holder, position);
		holder.binding.getRoot().setOnLongClickListener(new InitializedListAdapter$LongClickListener(this, holder));
	}

	public InitializedListAdapter(DiffUtil.ItemCallback<CommonHelper> callback) {
		super(callback);
	}
}
