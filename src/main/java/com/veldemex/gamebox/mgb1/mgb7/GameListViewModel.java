/*
 * Backs a console's paged game list, rebuilt each time a new search request is set. setConsole
 * must run before pagedList is read, since pagedList stays null until then. setConsole ties
 * pagedList to the request LiveData through switchMap and then posts an unfiltered ascending
 * request. After that, each SearchRequest swaps in a list loaded from the DAO, ascending or
 * descending, using the stored console and the request's region, category and year. The three
 * filter getters query the same DAO for the current console and pass the result through
 * CommonUtils.normalizeList.
 */
package com.veldemex.gamebox.mgb1.mgb7;

import app.data.db.GameDao;
import app.data.model.CommonHelper;

import android.app.Application;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.common.GameLibrary;

import com.veldemex.gamebox.mgb3.CommonUtils;

import java.util.List;

public class GameListViewModel extends AndroidViewModel {
    public GameDao repository;
    public PagedList.Config pagedListConfig;
    /**
     * Null until setConsole runs; the filter getters and both load queries pass it to the DAO as
     * it stands.
     */
    public String console;
    public MutableLiveData<SearchRequest> request = new MutableLiveData<>();

    public LiveData<PagedList<CommonHelper>> pagedList;

    public GameListViewModel(Application application) {
        super(application);
        repository = GameLibrary.getGameDao(application);
        pagedListConfig = GameLibrary.createPagingConfig();
    }

    public List<String> getGenreFilters() {
        return CommonUtils.normalizeList(repository.getCategories(console));
    }

    public List<String> getRegionFilters() {
        return CommonUtils.normalizeList(repository.getRegions(console));
    }

    public List<String> getYearFilters() {
        return CommonUtils.normalizeList(repository.getYears(console));
    }

    public void postRequest(String region, String category, boolean ascending, String year) {
        // LiveData.setValue must be called on the main thread; each call posts a new SearchRequest
        // object, so switchMap rebuilds the list even when the values are unchanged.
        request.setValue(new SearchRequest(region, category, ascending, year));
    }

    public void setConsole(String console) {
        this.console = console;
        // switchMap drops the previous paged list source whenever request changes, so observers
        // only ever see the list for the latest request.
        pagedList = Transformations.switchMap(request, new Function1<SearchRequest, LiveData<PagedList<CommonHelper>>>() {
            @Override
            public LiveData<PagedList<CommonHelper>> invoke(SearchRequest input) {
                // The ascending flag picks between the two DAO queries; both receive the same
                // console, region, category and year.
                if (input.ascending)
                    return new LivePagedListBuilder<>(
                            repository.loadGamesAscending(GameListViewModel.this.console, input.region, input.category, input.year),
                            pagedListConfig).build();
                return new LivePagedListBuilder<>(
                        repository.loadGamesDescending(GameListViewModel.this.console, input.region, input.category, input.year),
                        pagedListConfig).build();
            }
        });
        // The starting request uses empty strings, the same values the filter popup sends for
        // "All", so the first list shows every game in ascending order.
        postRequest("", "", true, "");
    }

    public class SearchRequest {
        public String region, category, year;
        public boolean ascending;

        public SearchRequest(String region, String category, boolean ascending, String year) {
            this.region = region;
            this.category = category;
            this.ascending = ascending;
            this.year = year;
        }
    }
}
