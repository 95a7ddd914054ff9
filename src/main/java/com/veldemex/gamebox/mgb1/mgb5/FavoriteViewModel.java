/*
 * Supplies the favorites screen with a LiveData paged list built from the DAO's favorites data
 * source and the library's shared paging config, and deletes favorites by name on the IO executor.
 */
package com.veldemex.gamebox.mgb1.mgb5;

import app.common.AppExecutors;
import app.common.GameLibrary;
import app.data.db.GameDao;
import app.data.model.CommonHelper;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

public class FavoriteViewModel extends AndroidViewModel {

    public GameDao repository;
    public final LiveData<PagedList<CommonHelper>> pagedList;



    public FavoriteViewModel(@NonNull Application application) {
        super(application);
        this.repository = GameLibrary.getGameDao(application);
        pagedList = new LivePagedListBuilder<>(this.repository.getFavoritesDataSource(), GameLibrary.createPagingConfig()).build();

    }


    /**
     * The key is the game name passed by the adapter; the deletion runs on the IO executor, so
     * this returns before the row is gone.
     */
    public void removeFavorite(String key) {
        AppExecutors.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                repository.deleteFavorite(key);
            }
        });
    }

}
