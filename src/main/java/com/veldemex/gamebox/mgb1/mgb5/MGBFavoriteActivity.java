/*
 * Shows the favorite games screen. onCreate binds the layout and toolbar, gets the view model,
 * builds the adapter with it and pushes each paged list the view model emits into the adapter.
 * While the screen is resumed, a listener on the shared Fetch instance forwards completed, removed
 * and deleted downloads to the adapter so affected rows can update. onPause unregisters that
 * listener and onResume registers it again, then redraws every row to cover any download changes
 * missed while paused.
 */
package com.veldemex.gamebox.mgb1.mgb5;

import com.tonyodev.fetch2.AbstractFetchListener;
import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2.FetchListener;
import app.common.DialogUtils;
import app.data.model.CommonHelper;
import logging.core.Logger;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameFavoriteBinding;
import com.tonyodev.fetch2.Download;

public class MGBFavoriteActivity extends AppCompatActivity {
    public AbcMgbActivityGameFavoriteBinding binding;
    public FavoriteListAdapter adapter;

    /**
     * Only these three events are overridden; every other download event keeps the
     * AbstractFetchListener default.
     */
    public final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onCompleted(@NonNull Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("FavoriteActivity FetchListener onCompleted");
        }

        @Override
        public void onRemoved(@NonNull Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("FavoriteActivity FetchListener onRemoved");
        }

        @Override
        public void onDeleted(@NonNull Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("FavoriteActivity FetchListener onDeleted");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.abc_mgb_activity_game_favorite);
        DialogUtils.setupToolbar(this, (Toolbar) binding.placeholderView, true);

        FavoriteViewModel viewModel = ViewModelProviders.of(this).get(FavoriteViewModel.class);

        adapter = new FavoriteListAdapter(viewModel);
        adapter.attach(this);

        // Bound to this activity's lifecycle, and each new list is diffed by the adapter using the
        // name-based callback.
        viewModel.pagedList.observe(this, new Observer<PagedList<CommonHelper>>() {
            @Override
            public void onChanged(PagedList<CommonHelper> games) {
                adapter.submitList(games);
            }
        });

        binding.recyclerView.setAdapter(adapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home button just finishes this activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so the listener is attached only while the
        // screen is in the foreground.
        FetchProvider.INSTANCE.getFetch().removeListener(fetchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        FetchProvider.INSTANCE.getFetch().addListener(fetchListener);
        // Rebinds all rows because download events that arrived while paused were not delivered to
        // the adapter.
        adapter.notifyDataSetChanged();
    }
}
