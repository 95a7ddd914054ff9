/*
 * Paged RecyclerView adapter for the plain game list, binding rows through BaseNormalViewHolder.
 * attach has to be called before rows bind: it supplies the Activity the row clicks need and reads
 * accessGranted from BillingHelper.isVersionFlagSet. For an item with a download, onBindViewHolder
 * asks Fetch for it and shows the action views only when its status is COMPLETED. Other items get
 * the not-completed layout at once. onDownloadUpdated refreshes every row whose download URL
 * matches an update.
 */
package com.veldemex.gamebox.mgb1.mgb12;

import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2core.Func2;
import billing.google.BillingHelper;
import app.common.DownloadHelper;
import app.data.model.CommonHelper;

import logging.core.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.veldemex.gamebox.mgb3.CommonUtils;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

public class BaseNormalListAdapter extends PagedListAdapter<CommonHelper, BaseNormalViewHolder> {

    /**
     * Same rule as in BaseListAdapter: a uid match ignoring case for identity, plus equal download
     * URLs for unchanged contents.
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

    public Activity activity;

    /**
     * Read once in attach. Rows bound later use this value until attach runs again.
     */
    public boolean accessGranted = false;

    public BaseNormalListAdapter() {
        super(diffCallback);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final BaseNormalViewHolder holder, int position) {
        final CommonHelper item = getItem(position);
        if (item != null) {

            holder.bind(activity, item);

            if (item.hasDownload()) {

                FetchProvider.INSTANCE.getFetch().getDownload(DownloadHelper.getRequestId(item),
                        new Func2<Download>() {
                            @Override
                            public void call(Download value) {
                                // A null download or any status other than COMPLETED counts as not
                                // finished. A row that shows another item by then is left as it is.
                                if (holder.binding.getItem() == item) {
                                    // accessGranted is read when the callback runs, not when the
                                    // row was bound.
                                    holder.updateButtons(item, value != null && value.getStatus() == Status.COMPLETED,
                                            BaseNormalListAdapter.this.accessGranted);
                                }
                            }
                        });
            } else {
                holder.updateButtons(item, false, accessGranted);
            }
        }

        Logger.logInfo("BaseNormalListAdapter onBindViewHolder position = %s", holder.getAdapterPosition());
    }

    @Override
    @NonNull
    public BaseNormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BaseNormalViewHolder.create(parent);
    }

    public void attach(Activity activity) {
        this.activity = activity;

        accessGranted = BillingHelper.isVersionFlagSet(activity);
    }

    /**
     * when some model item need to update
     * update state by directly update item
     */
    public void onDownloadUpdated(Download response) {
        if (response == null) {
            return;
        }

        PagedList<CommonHelper> list = getCurrentList();

        if (list == null) {
            return;
        }

        // Start time for the cost, in milliseconds, that is logged after the loop.
        long time = System.currentTimeMillis();

        int pos = 0;

        // Matches as BaseListAdapter.onDownloadUpdated does: each row that passes hasValidUrl and
        // whose URL equals the update's URL, ignoring case, is refreshed with payload 1.
        for (CommonHelper item : list) {

            if (DownloadHelper.hasValidUrl(item)
                    && response.getUrl().equalsIgnoreCase(item.getDownloadUrl())) {

                notifyItemChanged(pos, 1);
            }

            pos++;
        }

        Logger.logInfo("BaseListAdapter updateData time cost = %s",
                (System.currentTimeMillis() - time));
    }

    /**
     * Lets a caller supply its own diff rule instead of diffCallback.
     */
    public BaseNormalListAdapter(DiffUtil.ItemCallback<CommonHelper> callback) {
        super(callback);
    }
}
