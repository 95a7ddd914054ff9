/*
 * Lists a fixed set of game platforms in a RecyclerView, one row per platform, showing which
 * emulator it uses and whether that emulator is installed. The constructor fills the list once,
 * onCreateViewHolder inflates a row holding a single text view, and onBindViewHolder sets the
 * row's text, colour and click action from a fresh availability check. A tap opens the emulator's
 * plugin screen when it is installed and its download page otherwise, both launched from the
 * stored activity.
 */
package com.veldemex.gamebox.mgb1.mgb4;

import app.common.EmulatorApps;
import app.common.EmulatorLauncher;
import app.common.Platform;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.R;

import java.util.ArrayList;

public class EmulatorSettingAdapter extends RecyclerView.Adapter<EmulatorSettingAdapter.SettingViewHolder> {

    public ArrayList<Platform.PlatformInfo> items = new ArrayList<>();
    public Activity activity;

    public EmulatorSettingAdapter(Activity activity) {
        this.activity = activity;
        populateSettings();
    }

    /**
     * Called from the constructor and appends fifteen platforms in display order; it only adds, so
     * each further call would append another full set of rows.
     */
    public final void populateSettings() {
        items.add(Platform.PSP);
        items.add(Platform.SNES);
        items.add(Platform.GBA);
        items.add(Platform.GBC);
        items.add(Platform.GENESIS);
        items.add(Platform.NES);
        items.add(Platform.N64);
        items.add(Platform.PCE);
        items.add(Platform.NGP);
        items.add(Platform.MSX);
        items.add(Platform.ATARI_2600);
        items.add(Platform.DC);
        items.add(Platform.WII);
        items.add(Platform.NDS);
        items.add(Platform.PS);
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView textView;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingViewHolder holder, int position) {
        // The holder's current adapter position is used rather than the position argument.
        final Platform.PlatformInfo info = items.get(holder.getAdapterPosition());
        if (info != null) {
            final Context context = holder.itemView.getContext();
            // Availability is checked at bind time, so a row shows the installation state from
            // when it was last bound and changes only when it is rebound.
            boolean installed = EmulatorApps.isEmulatorAvailable(context, info.name);
            // Installed rows read with the using-emulator format in primary colour; the others use
            // the no-emulator format in secondary colour.
            holder.textView.setText(installed ? context.getString(R.string.format_using, info.emulator) : context.getString(R.string.format_no_emulator, info.emulator));
            holder.textView.setTextColor(installed ? context.getResources().getColor(R.color.list_primary_text) : context.getResources().getColor(R.color.list_secondary_text));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time because the emulator may have been installed or
                    // removed since the row was bound, so the action follows the current state,
                    // not the row's label.
                    boolean installed = EmulatorApps.isEmulatorAvailable(context, info.name);
                    if (installed) {
                        EmulatorLauncher.openEmulatorPlugin(activity, info.name);
                    } else {
                        EmulatorApps.openDownloadPage(activity, info.name);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.abc_mgb_setting_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
