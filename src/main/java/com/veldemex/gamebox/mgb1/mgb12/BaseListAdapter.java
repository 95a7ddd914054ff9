/*
 * Paged RecyclerView adapter for download list rows, each with a ProgressButton wired to the Fetch
 * downloader from FetchProvider. onBindViewHolder binds the row through BaseListViewHolder and
 * asks Fetch for the item's current download to fill the button. It also installs a listener that
 * turns button state changes into Fetch resume, retry, enqueue or pause calls. Every such action,
 * and every matching download update passed to onDownloadUpdated, calls notifyItemChanged with
 * payload 1, so the row is rebound and queries Fetch again.
 */
package com.veldemex.gamebox.mgb1.mgb12;

import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;
import app.common.DownloadHelper;
import app.data.model.CommonHelper;

import logging.core.Logger;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.veldemex.gamebox.mgb3.CommonUtils;
import com.veldemex.gamebox.mgb4.mgb1.ProgressButton;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;

public class BaseListAdapter extends PagedListAdapter<CommonHelper, BaseListViewHolder> {

    /**
     * Two items are the same row when their uids match ignoring case, for example "Abc" and "abc".
     * Their contents count as the same only if isSameText also says the download URLs agree, so a
     * changed URL rebinds the row.
     */
    public static DiffUtil.ItemCallback<CommonHelper> diffCallback = new DiffUtil.ItemCallback<CommonHelper>() {
        @Override
        public boolean areContentsTheSame(@NonNull CommonHelper oldItem, @NonNull CommonHelper newItem) {
            return oldItem.getUid().equalsIgnoreCase(newItem.getUid())
                    && CommonUtils.isSameText(oldItem.getDownloadUrl(), newItem.getDownloadUrl());
        }

        @Override
        public boolean areItemsTheSame(@NonNull CommonHelper oldItem, @NonNull CommonHelper newItem) {
            return oldItem.getUid().equalsIgnoreCase(newItem.getUid());
        }
    };

    public BaseListAdapter() {
        super(diffCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseListViewHolder holder, int position) {
        // getItem returns null for a paged placeholder. Then no bind or Fetch query happens,
        // though the button listener below is still set.
        final CommonHelper item = getItem(position);
        if (item != null) {

            holder.bind(item);

            if (item.hasDownload()) {

                // Only items with a download ask the downloader. The button is filled from the
                // result inside the callback, unless the row shows another item by then.
                FetchProvider.INSTANCE.getFetch().getDownload(DownloadHelper.getRequestId(item),
                        new Func2<Download>() {
                            @Override
                            public void call(Download value) {
                                if (holder.binding.getItem() == item) {
                                    holder.binding.progressButton.updateFromDownload(value);
                                }
                            }
                        });
            }
        }

        // The listener is replaced on each bind, so button actions use the item this bind
        // captured. Each action touches Fetch only when hasValidUrl passes, then refreshes the row
        // at its current adapter position.
        holder.binding.progressButton.setStateChangeListener(new ProgressButton.StateChangeListener() {
            @Override
            public void onResume() {
                if (DownloadHelper.hasValidUrl(item)) {
                    FetchProvider.INSTANCE.getFetch().resume(DownloadHelper.getRequestId(item));
                }

                notifyItemChanged(holder.getAdapterPosition(), 1);
            }

            @Override
            public void onComplete() {
                notifyItemChanged(holder.getAdapterPosition(), 1);
            }

            @Override
            public void onRetry() {
                if (DownloadHelper.hasValidUrl(item)) {
                    FetchProvider.INSTANCE.getFetch().retry(DownloadHelper.getRequestId(item));
                }

                notifyItemChanged(holder.getAdapterPosition(), 1);
            }

            @Override
            public void onStart() {
                if (DownloadHelper.hasValidUrl(item)) {
                    // createRequest builds the request from the item. Both callbacks are empty, so
                    // nothing here reacts to the enqueue result, and the row is refreshed right
                    // after the call.
                    FetchProvider.INSTANCE.getFetch().enqueue(DownloadHelper.createRequest(item)
                            , new Func<Request>() {
                                @Override
                                public void call(Request value) {
                                }
                            }, new Func<com.tonyodev.fetch2.Error>() {
                                @Override
                                public void call(com.tonyodev.fetch2.Error value) {
                                }
                            });
                }

                notifyItemChanged(holder.getAdapterPosition(), 1);
            }

            @Override
            public void onPause() {
                if (DownloadHelper.hasValidUrl(item)) {
                    FetchProvider.INSTANCE.getFetch().pause(DownloadHelper.getRequestId(item));
                }

                notifyItemChanged(holder.getAdapterPosition(), 1);
            }
        });
        // Logs the holder's adapter position rather than the position argument.
        Logger.logInfo("onBindViewHolder position = %s", holder.getAdapterPosition());
    }

    @Override
    @NonNull
    public BaseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseListViewHolder.create(parent);
    }

    /**
     * when some model item need to update
     * update state by directly update item
     */
    public void onDownloadUpdated(Download response) {
        // There is nothing to do without a download or before the first list has been submitted.
        if (response == null) {
            return;
        }

        PagedList<CommonHelper> list = getCurrentList();

        if (list == null) {
            return;
        }

        int pos = 0;

        // Walks the whole current list and notifies every row whose URL matches
        // response.getUrl(), ignoring case. pos is the adapter index, so several rows sharing one
        // URL all refresh.
        for (CommonHelper item : list) {

            // hasValidUrl is checked first, so a row without a usable URL is never compared.
            if (DownloadHelper.hasValidUrl(item)
                    && response.getUrl().equalsIgnoreCase(item.getDownloadUrl())) {

                notifyItemChanged(pos, 1);
            }

            pos++;
        }
    }
}
