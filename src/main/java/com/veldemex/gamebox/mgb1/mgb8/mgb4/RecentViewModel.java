/*
 * Holds the category filter for the recent list as LiveData and derives the paged game list from
 * it with a switch map. Each new filter value makes the map build a fresh LivePagedListBuilder
 * over the matching DAO query, using the paging config made once in the constructor. pagedItems
 * stays null until the first setCategory call creates the switch map.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb4;

import app.common.GameLibrary;

import app.data.db.GameDao;
import app.data.model.CommonHelper;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class RecentViewModel extends AndroidViewModel
{
    public MutableLiveData<String> categoryFilter = new MutableLiveData<>();
    public LiveData<PagedList<CommonHelper>> pagedItems;

    public GameDao repository;
    public PagedList.Config pagingConfig;

    public RecentViewModel(@NonNull Application application)
    {
        super(application);

        this.repository = GameLibrary.getGameDao(application);
        this.pagingConfig = GameLibrary.createPagingConfig();
    }

    public void setCategory(String category)
    {
        // LiveData.setValue must be called on the main thread; the value set here is what the
        // switch map receives once pagedItems is observed.
        categoryFilter.setValue(category);

        // build the switch map only once, later calls just change the filter
        if (null == pagedItems)
        {
            pagedItems = Transformations.switchMap(categoryFilter, new Function1<String, LiveData<PagedList<CommonHelper>>>()
            {
                @Override
                public LiveData<PagedList<CommonHelper>> invoke(String input)
                {
                    // A null or empty filter, or "All" in any letter case, selects every recent
                    // game; any other text is passed to the category query as it is.
                    if (TextUtils.isEmpty(input) || "All".equalsIgnoreCase(input))
                    {
                        return new LivePagedListBuilder<>(repository.getAllRecent(), pagingConfig).build();
                    } else
                    {
                        return new LivePagedListBuilder<>(repository.getRecentByCategory(input), pagingConfig).build();
                    }
                }
            });
        }
    }
}
