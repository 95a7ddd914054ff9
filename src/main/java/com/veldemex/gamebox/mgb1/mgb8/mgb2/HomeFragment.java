/*
 * Shows a list of randomly picked games from the game DAO, refreshed by pull-to-refresh. The
 * static cachedItems list outlives any one fragment, so a rebuilt view shows the last result
 * without querying again and only loads when that list is null or empty. loadData runs the query
 * on the IO executor and picks the console set from the billing version flag. It then hops to the
 * main thread to stop the spinner, show a toast if needed and push cachedItems into the adapter. A
 * failed query is swallowed, so the adapter gets the previous list again.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb2;

import app.common.AppExecutors;
import app.common.DialogUtils;
import app.common.EmulatorLauncher;
import app.common.GameLibrary;
import billing.google.BillingHelper;
import logging.core.Logger;

import app.data.model.CommonHelper;

import com.veldemex.gamebox.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment
{
    /**
     * Static, so the same list is shared by every HomeFragment and lives as long as the class; it
     * can become null if the DAO returns null, which the check in onCreateView covers.
     */
    public static List<CommonHelper> cachedItems = new ArrayList<>();

    /**
     * Created anew in each onCreateView; loadData's main-thread step writes to whichever adapter
     * is current when it runs.
     */
    public HomeRandomAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public static HomeFragment newInstance()
    {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mgb_fragment_home, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_list);
        adapter = new HomeRandomAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // With one or more cached games the rows appear at once; a null or empty cache (first
        // open, or a query that returned nothing) triggers loadData instead.
        if (null != cachedItems && cachedItems.size() >= 1)
        {
            adapter.setItems(cachedItems);
            adapter.notifyDataSetChanged();
        } else
        {
            loadData();
        }

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadData();
            }
        });

        return view;
    }

    public final void loadData()
    {
        AppExecutors.getInstance().getIoExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                Logger.logInfo("HomeFragment execute t1 = %s", System.currentTimeMillis());
                // Stays false when the query throws, which suppresses the success toast;
                // cachedItems then keeps its earlier value.
                boolean loaded = false;
                try
                {
                    // The console set depends on the version flag: PRIMARY_CONSOLES when it is
                    // set, DATA_URI_CONSOLES otherwise.
                    cachedItems = GameLibrary.getGameDao(getContext()).getRandomGames(
                            BillingHelper.isVersionFlagSet(getContext()) ? EmulatorLauncher.PRIMARY_CONSOLES : EmulatorLauncher.DATA_URI_CONSOLES);
                    loaded = true;
                } catch (Exception | Error ignored)
                {
                }
                // Copied into a final local because the anonymous main-thread Runnable can only
                // capture effectively final variables.
                final boolean updated = loaded;

                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The success toast only appears for a pull-to-refresh, because only that
                        // leaves the spinner running, and only when the query succeeded.
                        if (refreshLayout.isRefreshing())
                        {
                            refreshLayout.setRefreshing(false);
                            if (updated)
                            {
                                DialogUtils.showToastAsync(getContext(), R.string.mega_str_update_success);
                            }
                        }
                        // The adapter's list changes here, on the main thread, right before the redraw.
                        adapter.setItems(cachedItems);
                        // setItems ignores null, so if the query returned null the adapter keeps
                        // showing its previous rows.
                        adapter.notifyDataSetChanged();
                        Logger.logInfo("HomeFragment execute t2 = %s", System.currentTimeMillis());
                    }
                });
            }
        });
    }
}
