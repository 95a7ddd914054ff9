/*
 * Row holder for the plain game list. bind puts the item in the row binding and wires three taps.
 * The row goes through ItemClickListener, which may show an interstitial before opening
 * MGBGameDetailActivity. The action button shows DialogUtils.showConditionalNotice. The action
 * image shows a tip with the game directory and a console-specific text. BaseNormalListAdapter
 * calls updateButtons after bind, possibly later from a Fetch callback, to set which of these
 * views are visible.
 */
package com.veldemex.gamebox.mgb1.mgb12;

import ads.mediation.AdCallback;
import ads.mediation.AdManager;
import app.common.DialogUtils;
import app.common.EmulatorLauncher;
import app.data.model.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.databinding.AbcMgbGameNormalListItemBinding;
import com.veldemex.gamebox.mgb1.mgb6.MGBGameDetailActivity;
import com.veldemex.gamebox.mgb3.CommonUtils;

public class BaseNormalViewHolder extends RecyclerView.ViewHolder {

    public AbcMgbGameNormalListItemBinding binding;

    public BaseNormalViewHolder(@NonNull AbcMgbGameNormalListItemBinding viewBinding) {
        super(viewBinding.getRoot());
        this.binding = viewBinding;
    }

    /**
     * Inflates without attaching to parent, because RecyclerView adds the row view itself.
     */
    public static BaseNormalViewHolder create(ViewGroup parent) {
        AbcMgbGameNormalListItemBinding viewBinding = AbcMgbGameNormalListItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new BaseNormalViewHolder(viewBinding);
    }

    public void bind(final Activity activity, final CommonHelper item) {

        binding.setItem(item);

        // A new listener on each bind keeps taps tied to the current item.
        binding.getRoot().setOnClickListener(new ItemClickListener(item, activity));

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConditionalNotice(activity, item);
            }
        });

        binding.actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The console name is compared whole and ignoring case against each named console
                // in this order. So "psp" matches only the PSP branch, not PS, and a name outside
                // every branch gets an empty extension.
                final String modeName = item.getConsole();

                String extension;

                if ("NDS".equalsIgnoreCase(modeName)) {
                    extension = v.getContext().getString(R.string.alert_game_directory_nds);
                } else if ("PS".equalsIgnoreCase(modeName)) {
                    extension = v.getContext().getString(R.string.alert_game_directory_ps);
                } else if ("PSP".equalsIgnoreCase(modeName)) {
                    extension = v.getContext().getString(R.string.alert_game_directory_psp);
                } else if ("GameCube".equalsIgnoreCase(modeName)
                        || "Wii".equalsIgnoreCase(modeName)) {
                    extension = v.getContext().getString(R.string.alert_game_directory_gamecube_wii);
                } else if ("N64".equalsIgnoreCase(modeName)) {
                    extension = v.getContext().getString(R.string.alert_game_directory_n64);
                } else if ("DC".equalsIgnoreCase(modeName)) {
                    extension = v.getContext().getString(R.string.alert_game_directory_dc);
                } else if (EmulatorLauncher.OTHER_CONSOLES_LIST.contains(modeName)) {
                    extension = v.getContext().getString(R.string.alert_game_directory_game);
                } else {
                    extension = "";
                }

                // The tip text is tip_download_folder filled with the item's game directory and
                // the extension text chosen above.
                DialogUtils.showTipDialog(v.getContext(), v.getContext()
                        .getString(R.string.tip_download_folder, EmulatorLauncher.getGameDirectory(item)
                                , extension));
            }
        });
    }

    /**
     * completed true means the download is complete. Both action views then show and the status
     * text hides. Otherwise the status text hides only for a disc console that is not granted and
     * whose uid is not in PLUGIN_ID_LIST.
     */
    public void updateButtons(CommonHelper item, boolean completed, boolean granted) {

        // INVISIBLE rather than GONE keeps the space of both action views while the download is
        // unfinished.
        int actionVisibility = completed ? View.VISIBLE : View.INVISIBLE;

        binding.actionButton.setVisibility(actionVisibility);

        // The tint depends only on the notice level: 3 or more gives orange, 2 or less the light
        // text color.
        int colorId = item.getNoticeLevel() > 2
                ? R.color.color_text_orange
                : R.color.color_text_color_light;

        binding.actionButton.setIconTintResource(colorId);

        binding.actionImage.setVisibility(actionVisibility);

        if (completed) {
            binding.statusText.setVisibility(View.GONE);
        } else {
            if (granted
                    || !EmulatorLauncher.DISC_CONSOLES_LIST.contains(item.getConsole())
                    || EmulatorLauncher.PLUGIN_ID_LIST.contains(item.getUid())) {
                binding.statusText.setVisibility(View.VISIBLE);
            } else {
                binding.statusText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the item and activity for the row tap. DetailOpenCallback reads the item back through
     * it.
     */
    public static class ItemClickListener implements View.OnClickListener {
        public final CommonHelper item;
        public final Activity activity;

        public ItemClickListener(CommonHelper item, Activity activity) {
            this.item = item;
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            AdCallback callback = new DetailOpenCallback(this, v);
            // With promos blocked, no ad is requested and the callback runs at once with false,
            // opening the detail screen immediately.
            if (CommonUtils.isPromoBlocked(activity)) {
                callback.onAdResult(false);
            }else {
                // The callback opens the detail screen once the interstitial is done
                AdManager.getInstance().showInterstitial(activity, callback);
            }
        }

        /**
         * AdCallback that opens the detail screen with the item's uid under EXTRA_GAME_UID, using
         * the tapped view's context.
         */
        public static class DetailOpenCallback implements AdCallback {
            public final ItemClickListener listener;
            public final View view;

            public DetailOpenCallback(ItemClickListener listener, View view) {
                this.listener = listener;
                this.view = view;
            }

            @Override
            public void onAdResult(boolean shown) {
                Intent intent = new Intent(view.getContext(), MGBGameDetailActivity.class);
                intent.putExtra("EXTRA_GAME_UID", listener.item.getUid());
                view.getContext().startActivity(intent);
            }
        }
    }
}
