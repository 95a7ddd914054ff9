/*
 * Shows the paged game list for the console passed as "extra_console", with a filter popup that
 * picks category, region, year and sort order. A loading popup is shown at start and after each
 * filter change, and the pagedList observer closes it when a list arrives. Closing the filter
 * popup, including through its Apply button, posts the chosen values to the view model. The
 * observer then hands the new list to the adapter and shows a "no games" text when it is empty. A
 * download listener is added in onResume and removed in onPause, and it passes completed, deleted
 * and removed downloads to the adapter.
 */
package com.veldemex.gamebox.mgb1.mgb7;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.AbstractFetchListener;
import app.common.AppExecutors;
import app.common.DialogUtils;
import app.common.EmulatorLauncher;
import app.common.RateHelper;
import billing.google.BillingHelper;
import app.data.model.CommonHelper;
import logging.core.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbActivityGameListBinding;
import com.veldemex.gamebox.mgb1.mgb10.MGBSearchActivity;
import com.veldemex.gamebox.mgb1.mgb12.BaseNormalListAdapter;
import com.veldemex.gamebox.mgb3.CommonUtils;
import com.tonyodev.fetch2.Download;

import java.util.List;

public class MGBGameListActivity extends AppCompatActivity {
    public AbcMgbActivityGameListBinding binding;
    public GameListViewModel viewModel;
    public BaseNormalListAdapter adapter;
    public BasePopupView popupView;
    public FilterPopupView filterPopupView;

    /**
     * The adapter is created in onCreate, which comes before onResume adds this listener.
     */
    public final FetchListener fetchListener = new AbstractFetchListener() {
        @Override
        public void onCompleted(Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("GameListActivity FetchListener onCompleted");
        }

        @Override
        public void onDeleted(Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("GameListActivity FetchListener onDeleted");
        }

        @Override
        public void onRemoved(Download download) {
            adapter.onDownloadUpdated(download);
            Logger.logInfo("GameListActivity FetchListener onRemoved");
        }
    };


    /**
     * Only closes the loading popup held in popupView; the filter popup is kept in a separate
     * field.
     */
    public final void dismissPopup() {
        if (popupView != null && popupView.isShow())
            popupView.dismiss();
    }

    /**
     * The filter popup is built once and reused, so its chips are filled only on the first call;
     * later calls just show it again if it is hidden.
     */
    public final void showFilterPopup() {
        if (filterPopupView == null) {
            XPopup.Builder options = new XPopup.Builder(this);
            options.atView(binding.placeholderView);
            options.setPopupCallback(new XPopupCallback() {
                @Override
                public void onShow() {
                    Logger.logInfo("CustomPartShadowPopupView onShow");
                }

                @Override
                public void onDismiss() {
                    // Runs on every dismissal and sends the current selections; the loading popup
                    // stays up until the observer receives the rebuilt list.
                    showLoadingPopup();
                    viewModel.postRequest(
                            filterPopupView.regionFilter(),
                            filterPopupView.categoryFilter(),
                            filterPopupView.ascending,
                            filterPopupView.yearFilter());
                }
            });
            // This local name hides the popupView field, which holds only the loading popup.
            FilterPopupView popupView = new FilterPopupView(this);
            options.asCustom(popupView);
            popupView.show();
            filterPopupView = popupView;
            // Filter options are read in the background and added to the popup on the main thread
            AppExecutors.getInstance().getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final List<String> categories = viewModel.getGenreFilters();
                    final List<String> regions = viewModel.getRegionFilters();
                    final List<String> years = viewModel.getYearFilters();
                    AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Each populate method calls its group's init first if onCreate has
                            // not yet set that group.
                            filterPopupView.populateCategories(categories);
                            filterPopupView.populateRegions(regions);
                            filterPopupView.populateYears(years);
                        }
                    });
                }
            });
        } else {
            if (!filterPopupView.isShow())
                filterPopupView.show();
        }
    }

    public final void showLoadingPopup() {
        // The reference is kept so that dismissPopup can close this popup when a list arrives.
        popupView = DialogUtils.showDefaultLoadingPopup(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String console = getIntent().getStringExtra("extra_console");
        // A missing or empty console ends the activity before the binding or view model is set up.
        if (TextUtils.isEmpty(console)) {
            finish();
            return;
        }

        showLoadingPopup();
        binding = DataBindingUtil.setContentView(this, R.layout.abc_mgb_activity_game_list);
        // The same placeholderView also anchors the filter popup in showFilterPopup.
        DialogUtils.setupToolbar(this, (Toolbar) binding.placeholderView, true);
        setTitle(EmulatorLauncher.getConsoleNameResId(console));

        viewModel = ViewModelProviders.of(this).get(GameListViewModel.class);
        // Must come before observe, because pagedList is null until setConsole builds it.
        viewModel.setConsole(console);
        viewModel.pagedList.observe(this, new Observer<PagedList<CommonHelper>>() {
            @Override
            public void onChanged(PagedList<CommonHelper> list) {
                dismissPopup();
                // The message appears only once the filter popup exists, so an empty first
                // unfiltered list shows nothing. The filter getters return "" for "All", so that
                // value is inserted as an empty string.
                if ((list == null || list.isEmpty()) && filterPopupView != null) {
                    binding.textView.setVisibility(View.VISIBLE);
                    binding.textView.setText(getString(R.string.mgb_label_no_games_filter,
                            filterPopupView.categoryFilter(),
                            filterPopupView.regionFilter()));
                } else
                    binding.textView.setVisibility(View.GONE);

                // The observer is registered before the adapter is created below, hence the null
                // check.
                if (adapter != null)
                    adapter.submitList(list);
            }
        });

        adapter = new BaseNormalListAdapter();
        adapter.attach(this);
        binding.recyclerView.setAdapter(adapter);

        // Scrolls back to the top when rows are removed or moved to a position other than 0, so a
        // new filter result starts at its first item. Any error from scrolling is ignored.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Logger.logInfo("GameListActivity AdapterDataObserver " + "onItemRangeRemoved" +
                        " positionStart = " + positionStart + " itemCount = " + itemCount);
                try {
                    binding.recyclerView.scrollToPosition(0);
                } catch (Error | Exception e) {
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                Logger.logInfo("GameListActivity AdapterDataObserver " + "onItemRangeMoved" +
                        " fromPosition = " + fromPosition + " toPosition = " + toPosition + " itemCount = " + itemCount);
                if (toPosition != 0) {
                    try {
                        binding.recyclerView.scrollToPosition(0);
                    } catch (Error | Exception e) {
                    }
                }
            }
        });

        RateHelper.checkRateCount(this, getString(R.string.mgb_app_name), 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.abc_mgb_menu_game_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.optionsMenuSort) {
            try {
                showFilterPopup();
            } catch (Error | Exception e) {
            }
        } else if (itemId == R.id.search) {
            // The search screen receives the same console key this activity was started with.
            startActivity(new Intent(this, MGBSearchActivity.class).putExtra("extra_console", viewModel.console));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so downloads update the list only while the
        // activity is in the foreground.
        FetchProvider.INSTANCE.getFetch().removeListener(fetchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        FetchProvider.INSTANCE.getFetch().addListener(fetchListener);
        // Redraws every row so that download changes made while paused appear.
        adapter.notifyDataSetChanged();
        // The promo bar is hidden when CommonUtils.isPromoBlocked is true; tapping it opens the
        // billing screen.
        binding.linearLayout.setVisibility(CommonUtils.isPromoBlocked(this) ? View.GONE : View.VISIBLE);
        binding.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelper.startBillingActivity(v.getContext());
            }
        });
    }


    /**
     * Keeps the chip selections as tag strings, which the activity reads through the filter
     * methods when the popup closes.
     */
    public class FilterPopupView extends PartShadowPopupView {
        public ChipGroup categoryGroup, regionGroup, yearGroup, sortGroup;
        /**
         * These defaults match the unfiltered ascending request that setConsole posts, so the
         * popup first opens showing the list's real state.
         */
        public String category = "All", region = "All", year = "All";
        public boolean ascending = true;

        public FilterPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.abc_mgb_layout_filter_game_popup_view;
        }

        @Override
        public void onDismiss() {
            super.onDismiss();
            Logger.logInfo("FilterGamePopupView onDismiss");
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Logger.logInfo("FilterGamePopupView onCreate");

            // Each group's listener is set here, before populate adds any chips, so checking a
            // chip updates the matching field.
            initSortGroup();
            initCategoryGroup();
            initYearGroup();
            initRegionGroup();

            findViewById(R.id.buttonApply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void onShow() {
            super.onShow();
            Logger.logInfo("FilterGamePopupView onShow");
        }

        public final void initSortGroup() {
            sortGroup = findViewById(R.id.group_sort);
            sortGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ChipGroup group, int checkedId) {
                    DialogUtils.disableCheckedChip(group);
                    // ascending is true only while the first sort chip is checked; any other state
                    // means descending.
                    ascending = group.getCheckedChipId() == R.id.chip_sort_1;
                }
            });
            // The check runs after the listener is set, so the listener also runs and keeps
            // ascending in step with the chips.
            sortGroup.check(ascending ? R.id.chip_sort_1 : R.id.chip_sort_2);
        }

        public final void initRegionGroup() {
            regionGroup = findViewById(R.id.group_region);
            regionGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ChipGroup group, int checkedId) {
                    DialogUtils.disableCheckedChip(group);

                    try {
                        // If no chip is checked, getCheckedChipId returns View.NO_ID and
                        // findViewById returns null. The resulting exception is caught and region
                        // keeps its last value.
                        region = (String) group.findViewById(group.getCheckedChipId()).getTag();
                    } catch (Error | Exception e) {
                    }
                }
            });
        }

        public final void initCategoryGroup() {
            categoryGroup = findViewById(R.id.group_category);
            categoryGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ChipGroup group, int checkedId) {
                    DialogUtils.disableCheckedChip(group);

                    try {
                        category = (String) group.findViewById(group.getCheckedChipId()).getTag();
                    } catch (Error | Exception e) {
                    }
                }
            });
        }

        public final void initYearGroup() {
            yearGroup = findViewById(R.id.group_time_frame);
            yearGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ChipGroup group, int checkedId) {
                    DialogUtils.disableCheckedChip(group);

                    try {
                        year = (String) group.findViewById(group.getCheckedChipId()).getTag();
                    } catch (Error | Exception e) {
                    }
                }
            });
        }

        // "All" stands for no filter and is passed on as an empty string
        public final String categoryFilter() {
            return "All".equalsIgnoreCase(category) ? "" : category;
        }

        public final String regionFilter() {
            return "All".equalsIgnoreCase(region) ? "" : region;
        }

        public final String yearFilter() {
            return "All".equalsIgnoreCase(year) ? "" : year;
        }

        /**
         * The label is what the user sees and the tag is what the listeners store.
         * CommonUtils.assignViewId runs before the chip is added, since ChipGroup tracks checked
         * chips by id.
         */
        public final Chip createChip(String label, String tag) {
            ChipDrawable chipDrawable = ChipDrawable.createFromAttributes(getContext(),
                    null, 0, com.google.android.material.R.style.Widget_MaterialComponents_Chip_Filter);
            Chip chip = new Chip(getContext());
            chip.setChipDrawable(chipDrawable);
            chip.setText(label);
            CommonUtils.assignViewId(chip);
            chip.setTag(tag);
            return chip;
        }

        public final void populateCategories(List<String> categories) {
            // The "All" chip is added first with the tag "All". If the current selection is "All",
            // checking it runs the group listener, which sets category back to "All".
            Chip chipAll = createChip(getString(R.string.mgb_label_all), "All");
            if (categoryGroup == null)
                initCategoryGroup();

            if (chipAll != null) {
                categoryGroup.addView(chipAll);
                if ("All".equalsIgnoreCase(category)) {
                    chipAll.setChecked(true);
                }
            }

            // The loop variable hides the field, so this.category holds the current selection. For
            // example, with the list ["Action", "Puzzle"] and category "All", the group gets All
            // (checked), then Action and Puzzle.
            for (String category : categories) {
                Chip chip = createChip(category, category);
                if (chip == null) {
                    continue;
                }
                categoryGroup.addView(chip);
                if (category.equalsIgnoreCase(this.category))
                    chip.setChecked(true);
            }
        }

        public final void populateYears(List<String> years) {
            Chip chipAll = createChip(getString(R.string.mgb_label_all), "All");
            if (yearGroup == null)
                initYearGroup();

            if (chipAll != null) {
                yearGroup.addView(chipAll);
                if ("All".equalsIgnoreCase(year)) {
                    chipAll.setChecked(true);
                }
            }

            for (String year : years) {
                Chip chip = createChip(year, year);
                if (chip == null) {
                    continue;
                }
                yearGroup.addView(chip);
                // Matching ignores case, so a stored year such as "1995" checks the chip whose tag
                // is "1995", and the listener stores that tag again.
                if (year.equalsIgnoreCase(this.year))
                    chip.setChecked(true);
            }
        }

        public final void populateRegions(List<String> regions) {
            Chip chipAll = createChip(getString(R.string.mgb_label_all), "All");
            if (regionGroup == null)
                initRegionGroup();

            if (chipAll != null) {
                regionGroup.addView(chipAll);
                if ("All".equalsIgnoreCase(region)) {
                    chipAll.setChecked(true);
                }
            }

            for (String region : regions) {
                Chip chip = createChip(region, region);
                if (chip == null) {
                    continue;
                }
                regionGroup.addView(chip);
                // Chips are only added here, never removed, so each group holds exactly one set
                // because the popup is populated once.
                if (region.equalsIgnoreCase(this.region))
                    chip.setChecked(true);
            }
        }
    }
}
