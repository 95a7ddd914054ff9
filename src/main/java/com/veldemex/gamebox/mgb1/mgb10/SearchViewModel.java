/*
 * Builds the paged game search for the console set chosen by setConsole. Each value of searchQuery
 * is turned through switchMap into a new LivePagedListBuilder over GameDao.searchGames. setConsole
 * must run once before pagedList is read, because only setConsole assigns it.
 */
package com.veldemex.gamebox.mgb1.mgb10;

import app.common.GameLibrary;
import app.common.EmulatorLauncher;
import app.data.db.GameDao;
import app.data.model.CommonHelper;

import android.app.Application;
import android.text.TextUtils;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class SearchViewModel extends AndroidViewModel {

    public String[] consoles;
    public LiveData<PagedList<CommonHelper>> pagedList;
    public PagedList.Config pageConfig;
    public GameDao repository;
    public MutableLiveData<String> searchQuery = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
        repository = GameLibrary.getGameDao(application);
        pageConfig = GameLibrary.createPagingConfig();
    }

    public void setConsole(String console) {
        // "All" matches case-insensitively and selects every console. Any other value becomes a
        // one-element array.
        if ("All".equalsIgnoreCase(console)) {
            consoles = EmulatorLauncher.ALL_CONSOLES;
        } else {
            consoles = new String[] { console };
        }
        pagedList = Transformations.switchMap(searchQuery, new Function1<String, LiveData<PagedList<CommonHelper>>>() {
            @Override
            public LiveData<PagedList<CommonHelper>> invoke(String input) {
                DataSource.Factory<Integer, CommonHelper> factory
                        = repository.searchGames(consoles, input);
                return new LivePagedListBuilder<>(factory, pageConfig).build();
            }
        });
        // Seeding the query makes the list emit once before the user types anything.
        setSearchQuery(null);
    }

    public void setSearchQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            // A null or empty query is replaced by this fixed string, so searchGames always gets
            // non-empty text.
            query = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
        }
        searchQuery.setValue(query);
    }
}
