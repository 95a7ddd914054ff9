/*
 * Shows a paged list of entries driven by the downloads Fetch reports as completed, with a storage
 * summary text above it. The fragment owns an InitializedViewModel whose pagedList feeds an
 * InitializedListAdapter. onResume registers a completion listener on the shared Fetch instance
 * and reloads the list, and onPause removes that listener, so the two calls must stay paired. Each
 * list change also refreshes the storage text.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb5;

import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.AbstractFetchListener;
import app.download.fetch.FetchProvider;
import app.common.FileUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbFragmentGameInitializedBinding;
import com.tonyodev.fetch2.Download;
import logging.core.Logger;
import app.data.model.CommonHelper;

public class InitializedFragment extends Fragment {

	public AbcMgbFragmentGameInitializedBinding binding;
	public InitializedViewModel viewModel;

	/**
	 * Each finished download re-queries completed downloads, so the list gains the new entry
	 * without a manual refresh.
	 */
	public final FetchListener fetchListener = new AbstractFetchListener() {
		@Override public void onCompleted(Download download) {
			Logger.logInfo("GameListActivity FetchListener onCompleted");
			viewModel.loadCompletedDownloads();
		}
	};

	public static InitializedFragment newInstance() {
		return new InitializedFragment();
	}

	/**
	 * Does nothing when the fragment is detached (no context), and swallows any throwable from the
	 * storage query so a failure leaves the old text.
	 */
	public final void updateText() {

		if (getContext() != null) {
			try {
				binding.textView.setText(FileUtils.getStorageInfo(getContext()));
			} catch (Exception | Error e1) { }
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	) {
		// attachToRoot is false because the fragment manager adds the returned root to the
		// container itself.
		binding = DataBindingUtil.inflate(inflater, R.layout.abc_mgb_fragment_game_initialized, container, false);
		// Scoped to this fragment, so the same view model and its list survive a configuration
		// change.
		viewModel = ViewModelProviders.of(this).get(InitializedViewModel.class);

		final InitializedListAdapter adapter = new InitializedListAdapter();
		adapter.attach(getActivity());

		// Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
		// re-added on the next onCreateView.
		viewModel.pagedList.observe(getViewLifecycleOwner(),
				new Observer<PagedList<CommonHelper>>() {
					@Override public void onChanged(PagedList<CommonHelper> pagedList) {
						adapter.submitList(pagedList);
						updateText();
						try {
							if (getView() != null) {
								getView().requestLayout();
							}
						} catch (Exception | Error e1) { }
					}
				}
		);

		binding.recyclerView.setAdapter(adapter);
		return binding.getRoot();
	}

	@Override
	public void onPause() {
		super.onPause();
		FetchProvider.INSTANCE.getFetch().removeListener(fetchListener);
	}

	@Override public void onResume() {
		super.onResume();
		FetchProvider.INSTANCE.getFetch().addListener(fetchListener);
		// Downloads that finished while paused never reached the removed listener, so the list is
		// reloaded here.
		viewModel.loadCompletedDownloads();
		updateText();
	}
}
