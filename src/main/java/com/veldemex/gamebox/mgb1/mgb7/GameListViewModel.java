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

    public void postRequest(String categories, String regions, boolean ascending, String timeFrame) {
        request.setValue(new SearchRequest(categories, regions, ascending, timeFrame));
    }

    public void setConsole(String console) {
        this.console = console;
        pagedList = Transformations.switchMap(request, new Function1<SearchRequest, LiveData<PagedList<CommonHelper>>>() {
            @Override
            public LiveData<PagedList<CommonHelper>> invoke(SearchRequest input) {
                if (input.searchMode)
                    return new LivePagedListBuilder<>(
                            repository.loadGamesAscending(GameListViewModel.this.console, input.keyword, input.category, input.sortOrder),
                            pagedListConfig).build();
                return new LivePagedListBuilder<>(
                        repository.loadGamesDescending(GameListViewModel.this.console, input.keyword, input.category, input.sortOrder),
                        pagedListConfig).build();
            }
        });
        postRequest("", "", true, "");
    }

    public class SearchRequest {
        public String keyword, category, sortOrder;
        public boolean searchMode;

        public SearchRequest(String keyword, String category, boolean searchMode, String sortOrder) {
            this.keyword = keyword;
            this.category = category;
            this.searchMode = searchMode;
            this.sortOrder = sortOrder;
        }
    }
}
