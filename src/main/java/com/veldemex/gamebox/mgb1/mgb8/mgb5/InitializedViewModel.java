/*
 * Builds the paged list of entries for the completed downloads Fetch knows about.
 * loadCompletedDownloads asks Fetch for completed downloads and takes their URLs on the IO
 * executor. It passes those URLs with the current time to the DAO's markDownloaded, then posts the
 * URL list to inputs on the main thread. switchMap turns each new inputs value into a fresh
 * LivePagedListBuilder query.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb5;

import app.download.fetch.FetchProvider;
import com.tonyodev.fetch2core.Func;
import app.common.AppExecutors;
import app.common.DownloadHelper;
import app.common.GameLibrary;
import app.data.db.GameDao;
import app.data.model.CommonHelper;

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
import com.tonyodev.fetch2.Status;

import java.util.ArrayList;
import java.util.List;

public class InitializedViewModel extends AndroidViewModel {

	public GameDao repository;
	public PagedList.Config pagedConfig;
	public MutableLiveData<ArrayList<String>> inputs = new MutableLiveData<>();
	public LiveData<PagedList<CommonHelper>> pagedList;

	public InitializedViewModel(@NonNull Application application) {
		super(application);
		repository = GameLibrary.getGameDao(application);
		pagedConfig = GameLibrary.createPagingConfig();

		// Each new URL list replaces the previous paged source, and observers see only the latest
		// query.
		pagedList = Transformations.switchMap(inputs, new Function1<ArrayList<String>, LiveData<PagedList<CommonHelper>>>() {
			@Override public LiveData<PagedList<CommonHelper>> invoke(ArrayList<String> input) {
				return new LivePagedListBuilder<>(repository.createDataSourceFactory(input), pagedConfig).build();
			}
		});

		try {
			// The first load starts here, so the list can fill before the fragment's onResume
			// requests another.
			loadCompletedDownloads();
		} catch (Exception | Error e) { }
	}

	public void loadCompletedDownloads() {
		FetchProvider.INSTANCE.getFetch().getDownloadsWithStatus(Status.COMPLETED,
				new Func<List<Download>>() {
					@Override public void call(List<Download> download) {
						AppExecutors.getInstance().getIoExecutor().execute(new Runnable() {
							@Override public void run() {
								final ArrayList<String> data = DownloadHelper.getDownloadUrls(download);
								// This runs before inputs changes, so the new data source is built
								// only after markDownloaded has returned.
								repository.markDownloaded(data, System.currentTimeMillis());
								AppExecutors.getInstance().getMainThreadExecutor().execute(
										new Runnable() {
											@Override public void run() {
												try {
													// setValue must run on the main thread, which is why
													// the result hops back through the main-thread
													// executor.
													inputs.setValue(data);
												} catch (Exception | Error e) { }
											}
										}
								);
							}
						});
					}
				}
		);
	}
}
