/*
 * Lists the games for the console named in the "extra_console" extra and filters them with a
 * search box. onCreate closes the screen when no console is given. Otherwise it gets
 * SearchViewModel's paged list and hands each new list to BaseNormalListAdapter. Submitting a
 * query passes it to the view model and hides the keyboard, and clearing the box resets the
 * search. While the screen is resumed, a Fetch download listener passes removed, deleted and
 * completed downloads to the adapter.
 */
package com.veldemex.gamebox.mgb1.mgb10;

import com.tonyodev.fetch2.AbstractFetchListener;
import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2.FetchListener;
import app.common.DialogUtils;
import app.common.EmulatorLauncher;
import app.data.model.CommonHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameSearchBinding;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalListAdapter;
import com.veldemex.gamebox.mgb3.CommonUtils;
import com.tonyodev.fetch2.Download;
import logging.core.Logger;

public class MGBSearchActivity extends AppCompatActivity {

    public AbcMgbActivityGameSearchBinding binding;
    public SearchViewModel viewModel;
    public BaseNormalListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String console = getIntent().getStringExtra("extra_console");
        // The return is needed because finish() does not stop onCreate, and the later steps would
        // otherwise run with no console.
        if (TextUtils.isEmpty(console)) {
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.abc_mgb_activity_game_search);
        DialogUtils.setupToolbar(this, (Toolbar) binding.placeholderView, true);
        setTitle(EmulatorLauncher.getConsoleLabel(this, console));

        // setConsole must run before pagedList is observed, because it is what assigns pagedList.
        // A view model kept across a rotation keeps its list and query.
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        if (viewModel.pagedList == null) {
            viewModel.setConsole(console);
        }

        adapter = new BaseNormalListAdapter();
        adapter.attach(this);
        // Each query change makes the view model's switchMap emit a fresh PagedList, and this
        // lifecycle-bound observer passes it to the adapter.
        viewModel.pagedList.observe(this, new Observer<PagedList<CommonHelper>>() {
            @Override
            public void onChanged(PagedList<CommonHelper> games) {
                Logger.logInfo("SearchActivity Observer onChanged games.size = %s", games.size());
                adapter.submitList(games);
            }
        });
        binding.recyclerView.setAdapter(adapter);

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.logInfo("SearchActivity OnQueryTextListener onQueryTextSubmit");
                viewModel.setSearchQuery(query);
                CommonUtils.hideKeyboard(MGBSearchActivity.this, binding.searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.logInfo("SearchActivity OnQueryTextListener onQueryTextChange newText = %s", newText);
                // Typing non-empty text does not search until submit. Only an emptied box resets
                // the query. Returning false leaves SearchView's default handling in place.
                if (TextUtils.isEmpty(newText)) {
                    viewModel.setSearchQuery(null);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow closes the screen instead of going through the default menu
        // handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so download events only arrive while
        // the screen is in the foreground.
        FetchProvider.INSTANCE.getFetch().addListener(fetchListener);
        // Rebinds every row, because downloads may have changed while the screen was paused and
        // their events were missed.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
        FetchProvider.INSTANCE.getFetch().removeListener(fetchListener);
    }

    /**
     * This is a single instance made with the activity, so removeListener gets the same object
     * that addListener registered.
     */
    public final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onRemoved(Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("SearchActivity FetchListener onRemoved");
        }

        @Override
        public void onDeleted(Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("SearchActivity FetchListener onDeleted");
        }

        @Override
        public void onCompleted(Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("SearchActivity FetchListener onCompleted");
        }
    };
}
