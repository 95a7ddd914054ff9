package com.veldemex.gamebox.mgb1.mgb12;

import ads.mediation.AdCallback;
import ads.mediation.AdManager;
import app.data.model.CommonHelper;

import android.app.Activity;
import android.view.View;

import com.veldemex.gamebox.mgb3.CommonUtils;

/**
 * Opens the detail screen for item. This happens at once when promos are blocked, otherwise after
 * showInterstitial calls back.
 */
public class BaseNormalViewHolder$ItemClickListener implements View.OnClickListener {
    public final CommonHelper item;
    public final Activity activity;

    public BaseNormalViewHolder$ItemClickListener(CommonHelper item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        AdCallback callback = new BaseNormalViewHolder$ItemClickListener$DetailOpenCallback(this, v);
        if (CommonUtils.isPromoBlocked(activity)) {
            // Calls the callback directly with false, so both paths open the detail screen through
            // the same code.
            callback.onAdResult(false);
        }else {
            // The callback opens the detail screen once the interstitial is done
            AdManager.getInstance().showInterstitial(activity, callback);
        }
    }
}
