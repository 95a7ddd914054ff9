/*
 * Feeds the home list: row 0 is a console header and each later row shows one game. getItemCount
 * adds one for the header, so an empty list still shows it, and toDataPosition turns a row into a
 * list index. setItems copies the given games into the adapter's own list. The header's settings
 * button opens a watch-video dialog and starts the emulator settings screen from the dialog
 * callback.
 */
package com.veldemex.gamebox.mgb1.mgb8.mgb2;

import app.common.DialogUtils;
import ads.mediation.AdCallback;
import logging.core.Logger;

import app.data.model.CommonHelper;

import com.veldemex.gamebox.R;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.mgb1.mgb12.BaseNormalViewHolder;
import com.veldemex.gamebox.mgb1.mgb4.MGBEmulatorSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeRandomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Owned by the adapter; setItems replaces its contents rather than the reference.
     */
    public List<CommonHelper> items = new ArrayList<>();

    public final Activity activity;

    public HomeRandomAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public void setItems(List<CommonHelper> items)
    {
        // A null argument is ignored, leaving the current rows in place.
        if (null != items)
        {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the header: with 3 games the count is 4, rows 1 to 3 map to list
        // indices 0 to 2.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int index)
    {
        int type = getItemViewType(index);
        // The header (type 0) has nothing to bind; its button is wired once in the
        // HomeConsoleViewHolder constructor.
        if (type != 0)
        {
            CommonHelper item = items.get(toDataPosition(index));
            // A null entry is skipped, so that row's holder is not bound.
            if (null != item)
            {
                ((BaseNormalViewHolder) vh).bind(activity, item);
            }
        }
        Logger.logInfo("HomeRandomAdapter onBindViewHolder position = %s", vh.getAdapterPosition());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Type 0 only ever comes from position 0, so exactly one header holder is created per
        // list.
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mgb_item_home_console, parent, false);
            return new HomeConsoleViewHolder(activity, view);
        } else
        {
            return BaseNormalViewHolder.create(parent);
        }
    }

    // position 0 is the console header, data starts one row later
    public int toDataPosition(int position)
    {
        return position - 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any position other than 0 is a game row, for example position 5 shows items.get(4).
        return position == 0 ? 0 : 1;
    }

    public static class HomeConsoleViewHolder extends RecyclerView.ViewHolder
    {
        public Activity activity;

        public HomeConsoleViewHolder(Activity activity, @NonNull View itemView)
        {
            super(itemView);

            this.activity = activity;

            // The settings button is made visible here, each time a header holder is created.
            itemView.findViewById(R.id.btn_home_emulator_setting).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.btn_home_emulator_setting).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    DialogUtils.showWatchVideoDialog(HomeConsoleViewHolder.this.activity, new AdCallback()
                    {
                        @Override
                        public void onAdResult(boolean result)
                        {
                            // The result flag is not read, so the settings screen opens whenever
                            // the callback fires.
                            view.getContext().startActivity(new Intent(view.getContext(), MGBEmulatorSettingActivity.class));
                        }
                    }, true);
                }
            });
        }
    }
}
