/*
 * Adds long-press deletion to the download list through a chain of listener objects, each holding
 * the one before it. Binding a row attaches a long-click listener that opens a confirmation
 * dialog. Confirming looks up the row's current item, shows a loading popup kept on the adapter,
 * and asks DownloadHelper to remove that item from the queue. When the removal finishes,
 * RefreshCallback has the view model reload the downloads and hides the popup.
 */
package com.veldemex.gamebox.mgb1.mgb3;

import app.common.DialogUtils;
import app.common.DownloadHelper;
import app.common.VoidAction;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb12.BaseListAdapter;
import com.veldemex.gamebox.mgb1.mgb12.BaseListViewHolder;

public class DownloadListAdapter
            extends BaseListAdapter
{
    public DownloadViewModel viewModel;
    /**
     * Starts as null; ConfirmClickListener creates it on demand and RefreshCallback dismisses it.
     */
    public BasePopupView loadingPopup;


    public DownloadListAdapter(DownloadViewModel viewModel)
    {
        super();

        this.viewModel = viewModel;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseListViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        // A new listener is attached on every bind and replaces the old one. It keeps the holder
        // rather than the position, so the item is looked up when deletion is confirmed, not when
        // the row was bound.
        holder.binding.getRoot().setOnLongClickListener(new ItemLongClickListener(this, holder));
    }


    // Asks for confirmation before deleting the long-pressed download.
    public static class ItemLongClickListener
                implements View.OnLongClickListener
    {
        public final DownloadListAdapter adapter;
        public final BaseListViewHolder holder;


        public ItemLongClickListener(DownloadListAdapter adapter, BaseListViewHolder holder)
        {
            this.adapter = adapter;
            this.holder = holder;
        }


        @Override
        public boolean onLongClick(View view)
        {
            DialogUtils.showOkDialog(view.getContext(),
                    R.string.abc_mgb_items_will_all_be_deleted_including_files,
                    new ConfirmClickListener(this, view));
            // Returning true consumes the long press, so the view does not treat it as any other
            // gesture.
            return true;
        }

    }


    /**
     * Handles the dialog's confirm click by resolving the item and starting its deletion.
     */
    public static class ConfirmClickListener
                implements DialogInterface.OnClickListener
    {
        public final ItemLongClickListener itemLongClickListener;
        public final View view;


        public ConfirmClickListener(ItemLongClickListener itemLongClickListener, View view)
        {
            this.itemLongClickListener = itemLongClickListener;
            this.view = view;
        }


        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            // The holder's position is read again here because the row may have been removed or
            // rebound while the dialog was open. NO_POSITION, or a null item at that position,
            // skips the deletion with no popup.
            if (itemLongClickListener.holder.getAdapterPosition() != RecyclerView.NO_POSITION &&
                        itemLongClickListener.adapter.getItem(itemLongClickListener.holder.getAdapterPosition()) != null)
            {
                // One popup is kept per adapter. It is created on the first deletion, and later
                // deletions call show on the same instance.
                if (itemLongClickListener.adapter.loadingPopup == null)
                {
                    itemLongClickListener.adapter.loadingPopup = DialogUtils.showDefaultLoadingPopup(view.getContext(), true);
                }
                else
                {
                    itemLongClickListener.adapter.loadingPopup.show();
                }

                // The position is read a second time for the item that is passed to the queue
                // removal.
                DownloadHelper.deleteFromQueue(view.getContext(),
                        itemLongClickListener.adapter.getItem(itemLongClickListener.holder.getAdapterPosition()),
                        new RefreshCallback(this));
            }
        }

    }


    // Reloads the list and hides the loading popup once the deletion is done.
    public static class RefreshCallback
                implements VoidAction
    {
        public final ConfirmClickListener confirmListener;


        public RefreshCallback(ConfirmClickListener confirmListener)
        {
            this.confirmListener = confirmListener;
        }


        @Override
        public void execute()
        {
            // Runs the Fetch query again, which feeds new URLs to the view model so the paged list
            // is rebuilt without the deleted item.
            confirmListener.itemLongClickListener.adapter.viewModel.loadDownloads();

            // Only calls dismiss when a popup exists and isShow returns true.
            if (confirmListener.itemLongClickListener.adapter.loadingPopup != null &&
                        confirmListener.itemLongClickListener.adapter.loadingPopup.isShow())
            {
                confirmListener.itemLongClickListener.adapter.loadingPopup.dismiss();
            }
        }
    }

}
