/*
 * Shows the recently played games as a paged list that can be filtered by category. The current
 * filter lives on the host MGBHomeActivity, so a recreated fragment starts from it, and it is
 * handed to the RecentViewModel, whose paged LiveData feeds the adapter. The filter button loads
 * the categories on the IO executor, puts "All" first and shows a picker on the main thread.
 * Picking a different value updates both the activity and the ViewModel, which swaps in a new
 * paged query.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb4;

import app.common.AppExecutors;
import app.common.GameLibrary;

import app.data.model.CommonHelper;

import com.veldemex.gamebox.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.mgb1.mgb8.MGBHomeActivity;

import java.util.List;

public class RecentFragment extends Fragment
{
    public MGBHomeActivity homeActivity;

    public RecentViewModel viewModel;

    public static RecentFragment newInstance()
    {
        return new RecentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The cast requires the host activity to be an MGBHomeActivity; any other host throws
        // ClassCastException here.
        homeActivity = (MGBHomeActivity) getActivity();

        View view = inflater.inflate(R.layout.mgb_home_recent_list_layout, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);

        final RecentListAdapter adapter = new RecentListAdapter();
        adapter.attach(homeActivity);

        // The ViewModel is scoped to this fragment, and setCategory must run before pagedItems is
        // observed because it is what creates pagedItems; until then the field is null.
        viewModel = new ViewModelProvider(this).get(RecentViewModel.class);
        viewModel.setCategory(homeActivity.getRecentFilter());
        // Using the view's lifecycle owner removes the observer when the view is destroyed even if
        // the fragment instance lives on.
        viewModel.pagedItems.observe(getViewLifecycleOwner(), new Observer<PagedList<CommonHelper>>()
        {
            @Override
            public void onChanged(PagedList<CommonHelper> pagedList)
            {
                adapter.submitList(pagedList);
                try
                {
                    // A relayout is requested after each new page list, and any throwable from it
                    // is swallowed.
                    view.requestLayout();
                } catch (Exception | Error ignored)
                {
                }
            }
        });
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppExecutors.getInstance().getIoExecutor().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final String[] categories;
                        // The category query runs on the IO executor, off the main thread; only
                        // the dialog is shown back on the main thread.
                        List<String> genres = GameLibrary.getGameDao(RecentFragment.this.homeActivity).getCategories();
                        if (null != genres && genres.size() > 0)
                        {
                            // The DAO's list is modified in place: for example [Action, RPG]
                            // becomes [All, Action, RPG], so index 0 always clears the filter.
                            genres.add(0, "All");
                            categories = genres.toArray(new String[0]);
                        } else
                        {
                            // A null or empty result still offers the single "All" choice.
                            categories = new String[]{"All"};
                        }

                        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showCategoryDialog(categories);
                            }
                        });
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cleared so a category dialog posted after destruction finds a null activity and returns
        // early.
        homeActivity = null;
    }

    public final void showCategoryDialog(final String[] categories)
    {
        if (null == homeActivity || null == viewModel)
        {
            return;
        }

        new AlertDialog.Builder(homeActivity)
                .setTitle(R.string.mega_str_handheld)
                .setItems(categories, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String filter = categories[which];
                        // The comparison ignores case, and picking the filter already in use does
                        // nothing, so no new paged list is built.
                        if (null != homeActivity && !homeActivity.getRecentFilter().equalsIgnoreCase(filter))
                        {
                            homeActivity.setRecentFilter(filter);
                            // Only the filter value changes here; the switch map in
                            // RecentViewModel reacts by building a new paged query.
                            viewModel.setCategory(filter);
                        }
                    }
                })
                .show();
    }
}
