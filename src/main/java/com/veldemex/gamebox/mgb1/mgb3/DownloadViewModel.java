/*
 * Provides a paged list of stored game records for downloads that Fetch reports with the statuses
 * in DownloadHelper.statusList. loadDownloads asks Fetch for those downloads asynchronously and
 * pushes their URLs into queryLiveData. switchMap then builds a new paged list from the DAO for
 * each URL list. The constructor calls loadDownloads once, so a first list comes without any
 * caller action.
 */
package com.veldemex.gamebox.mgb1.mgb3;

import com.tonyodev.fetch2core.Func;
import app.download.fetch.FetchProvider;
import app.common.DownloadHelper;
import app.common.GameLibrary;
import app.data.model.CommonHelper;
import app.data.db.GameDao;

import android.app.Application;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.tonyodev.fetch2.Download;

import java.util.ArrayList;
import java.util.List;

public class DownloadViewModel
            extends AndroidViewModel
{
    public GameDao repository;
    public PagedList.Config pagedConfig;
    /**
     * Each value is a full list of download URLs, and every new value replaces the paged-list
     * source built for the one before.
     */
    public MutableLiveData<ArrayList<String>> queryLiveData = new MutableLiveData<>();
    public LiveData<PagedList<CommonHelper>> pagedList;


    public DownloadViewModel(@NonNull Application application)
    {
        super(application);

        repository = GameLibrary.getGameDao(application);
        pagedConfig = GameLibrary.createPagingConfig();
        // switchMap only produces values while pagedList has an active observer, so something must
        // observe it for a query to reach the database.
        pagedList = Transformations.switchMap(queryLiveData, new Function1<ArrayList<String>, LiveData<PagedList<CommonHelper>>>()
        {
            @Override
            public LiveData<PagedList<CommonHelper>> invoke(ArrayList<String> input)
            {
                return new LivePagedListBuilder<>(repository.getPagedDownloads(input), pagedConfig)
                            .build();
            }
        });

        loadDownloads();
    }


    public void loadDownloads()
    {
        FetchProvider.INSTANCE.getFetch().getDownloadsWithStatus(DownloadHelper.statusList, new Func<List<Download>>()
        {
            @Override
            public void call(List<Download> result)
            {
                // setValue is used rather than postValue, and LiveData allows it only on the main
                // thread, so this callback must be delivered there.
                queryLiveData.setValue(DownloadHelper.getDownloadUrls(result));
            }
        });
    }
}
