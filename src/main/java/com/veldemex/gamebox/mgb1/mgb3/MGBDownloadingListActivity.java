/*
 * Displays the download list. The view model's paged list is submitted to the adapter, and a Fetch
 * listener forwards each download event to adapter.onDownloadUpdated so rows can refresh in place.
 * The listener is added in onResume and removed in onPause, so events arrive only while the screen
 * is in the foreground. Each resume, and each completed download, reloads the query so the set of
 * listed downloads follows their current statuses.
 */
package com.veldemex.gamebox.mgb1.mgb3;

import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.AbstractFetchListener;
import app.common.DialogUtils;
import app.common.FileUtils;
import app.data.model.CommonHelper;
import logging.core.Logger;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameDownloadingListBinding;
import com.tonyodev.fetch2.Download;

public class MGBDownloadingListActivity
            extends AppCompatActivity
{
    public AbcMgbActivityGameDownloadingListBinding binding;
    public DownloadViewModel viewModel;
    public DownloadListAdapter adapter;

    /**
     * Uses the adapter and viewModel fields. Those are set in onCreate, and the listener is only
     * registered later in onResume.
     */
    public final FetchListener fetchListener = new AbstractFetchListener()
    {
        @Override
        public void onAdded(Download download)
        {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("DownloadingListActivity FetchListener onAdded");
        }


        @Override
        public void onQueued(Download download, boolean b)
        {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("DownloadingListActivity FetchListener onQueued");
        }


        @Override
        public void onError(Download download, com.tonyodev.fetch2.Error error, Throwable throwable)
        {
            // Unlike the other handlers, this one calls the superclass handler first.
            super.onError(download, error, throwable);

            adapter.onDownloadUpdated(download);
            // The throwable may be null; the log then shows an empty string in its place.
            Logger.logInfo("DownloadingListActivity FetchListener onError = " + error.toString()
                        + " Throwable = " + (throwable == null ? "" : throwable.toString()));
        }


        @Override
        public void onCompleted(Download download)
        {
            Logger.logInfo("DownloadingListActivity FetchListener onCompleted");
            adapter.onDownloadUpdated(download);
            // A finished download may no longer match the status list, so the query is run again
            // after the row update.
            viewModel.loadDownloads();
        }


        @Override
        public void onCancelled(Download download)
        {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("DownloadingListActivity FetchListener onCancelled");
        }


        @Override
        public void onPaused(Download download)
        {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("DownloadingListActivity FetchListener onPaused");
        }


        @Override
        public void onResumed(Download download)
        {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("DownloadingListActivity FetchListener onResumed");
        }


        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond)
        {
            // Progress events that report -1 bytes per second are dropped, so they update neither
            // the row nor the log.
            if (downloadedBytesPerSecond != -1L)
            {
                adapter.onDownloadUpdated(download);
                Logger.logInfo("DownloadingListActivity FetchListener onProgress");
            }
        }


        @Override
        public void onRemoved(Download download)
        {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("DownloadingListActivity FetchListener onRemoved");
        }


        @Override
        public void onDeleted(Download download)
        {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("DownloadingListActivity FetchListener onDeleted");
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.abc_mgb_activity_game_downloading_list);
        // The toolbar comes from the binding's loadingView field, cast to Toolbar.
        Toolbar toolbar = (Toolbar) binding.loadingView;
        DialogUtils.setupToolbar(this, toolbar, true);

        viewModel = ViewModelProviders.of(this).get(DownloadViewModel.class);
        adapter = new DownloadListAdapter(viewModel);

        viewModel.pagedList.observe(this, new Observer<PagedList<CommonHelper>>()
        {
            @Override
            public void onChanged(PagedList<CommonHelper> gameList)
            {
                adapter.submitList(gameList);
                // submitList diffs the new list, and notifyDataSetChanged then rebinds every row
                // as well, which also reattaches every long-click listener.
                adapter.notifyDataSetChanged();
                Logger.logInfo("DownloadingListActivity onChanged gameList.size = %s", gameList.size());
            }
        });

        binding.recyclerView.setAdapter(adapter);
        // emptyText is filled with the storage information from FileUtils.
        binding.emptyText.setText(FileUtils.getStorageInfo(this));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_activity_game_downloading_list, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        else if (id == R.id.action_settings)
        {
            DialogUtils.showStringToast(this, R.string.action_settings_activityDownload);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause()
    {
        super.onPause();

        // Removal here mirrors the addListener call in onResume, so the listener is registered at
        // most once at a time.
        FetchProvider.INSTANCE.getFetch().removeListener(fetchListener);
    }


    @Override
    public void onResume()
    {
        super.onResume();

        FetchProvider.INSTANCE.getFetch().addListener(fetchListener);
        // Reloads on every resume so the list matches downloads that changed while the listener
        // was detached.
        viewModel.loadDownloads();
    }
}
