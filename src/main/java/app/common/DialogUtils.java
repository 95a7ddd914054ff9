/*
 * Collects static UI helpers: alert dialogs, toasts, an XPopup loading popup, toolbar setup,
 * chip-group locking and dp-to-pixel conversion. Each dialog, toast and popup builder catches both
 * Exception and Error, so a failed show either logs a warning or is dropped without crashing the
 * caller. Notices are fetched as JSON on a background thread and filtered there, then shown on the
 * UI thread. Confirming a notice stores its id as a boolean key in the default SharedPreferences,
 * and that key stops the notice from showing again. The agreement flag uses the same preferences
 * store.
 */
package app.common;

import ads.mediation.AdCallback;
import ads.mediation.AdManager;
import billing.google.BillingHelper;
import app.data.model.CommonHelper;

import logging.core.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.veldemex.gamebox.mgb3.CommonUtils;
import com.veldemex.gamebox.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {
    /**
     * Forwards unchanged to showNoticeDialog; the UI-thread Runnable in checkNotice reaches the
     * dialog through this method.
     */
    public static void showDialog(final Activity context, final String key, String title, String message, final String url, final SharedPreferences sp) {
        showNoticeDialog(context, key, title, message, url, sp);
    }
    /**
     * 检查是否显示公告弹窗（通过网络获取公告编号）
     * @param context      传入的Context
     */
    public static void checkNotice(final Activity context) {

            // CommonUtils.fetchText returns the text directly, so the fetch and parse run on a new
            // thread to keep that work off the caller's thread. Every failure, such as a missing
            // key or a non-numeric end, is caught and printed, and no dialog appears.
            new Thread(new Runnable() {
                @Override
                @SuppressLint("ApplySharedPref")
                public void run() {
                    try{
                        // 从网络获取最新的公告
                        JSONObject json = new JSONObject(CommonUtils.fetchText("https://config.example/cfg/n/a"));

                        // getString throws JSONException when no or url is absent, which ends the
                        // run through the outer catch.
                        String no = json.getString("no");
                        String url = json.getString("url");
                        // A notice is skipped when its no field or its url contains the package
                        // string tested here and again below.
                        if (!TextUtils.isEmpty(no) && no.contains("com.veldemex.gamebox") ) {
                            return;
                        }
                        // 如果链接指向本应用则不显示
                        if (!TextUtils.isEmpty(url) && url.contains("com.veldemex.gamebox") ) {
                            return;
                        }
                        // 检查公告是否已过期或已确认过，如果是则直接返回
                        final String id=json.getString("id");
                        // end is compared with System.currentTimeMillis(), so it is taken as epoch
                        // milliseconds; an end equal to the current time already counts as
                        // expired.
                        long end=json.getLong("end");
                        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        // The notice id itself is the preference key, so a notice with a new id is
                        // shown even after earlier ones were confirmed.
                        if (end <= System.currentTimeMillis() || sp.getBoolean(id, false)) {
                            return;
                        }
                        // 公告未过期且未确认过，在主线程里去显示公告弹窗
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // title and msg are read only here, so if either is missing
                                    // the JSONException is caught inside this Runnable and no
                                    // dialog appears.
                                    showDialog(context, id, json.getString("title"), json.getString("msg"), url, sp);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception | Error e){
                        e.printStackTrace();
                    }
                }

            }).start();
    }
    /**
     * 显示公告弹窗
     *
     * @param key          key
     * @param title        弹窗标题
     * @param message      弹窗内容
     * @param url          url
     */
    public static void showNoticeDialog(final Activity context, final String key, String title, String message, final String url, final SharedPreferences sp) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("ApplySharedPref")
                public void onClick(DialogInterface dialog, int which) {
                    // OK opens url first and then commits the notice id as true, synchronously on
                    // the UI thread. Dismissing the dialog any other way leaves the key unset, so
                    // the next checkNotice shows it again.
                    CommonUtils.openLink(context, url);
                    dialog.dismiss();
                    // 标记该公告已确认
                    sp.edit().putBoolean(key, true).commit();
                }
            });
            // A failure while building or showing is swallowed without logging.
            builder.show();
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * The positive button shows btnId and runs listener; Cancel only closes the dialog. Failures
     * are logged as warnings.
     */
    public static void showMessageDialog(final Context context, @StringRes int btnId, final String message, DialogInterface.OnClickListener listener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(message)
                    .setPositiveButton(btnId, listener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
        } catch (Exception | Error e) {
            Logger.logWarning("showAlertDialog Error %s", e.getMessage());
        }
    }

    /**
     * Shows the unlock prompt only when three things hold: the version flag is unset, the console
     * id is in DISC_CONSOLES_LIST, and the plugin id is not in PLUGIN_ID_LIST. In every other case
     * it goes straight to openEmulatorOrFaq. The unlock button opens billing, and cancelling
     * launches nothing.
     */
    public static void showConditionalNotice(final Activity activity, final CommonHelper helper) {
        if (!BillingHelper.isVersionFlagSet(activity) && EmulatorLauncher.DISC_CONSOLES_LIST.contains(helper.getConsoleId()) && !EmulatorLauncher.PLUGIN_ID_LIST.contains(helper.getPluginId())) {
            showMessageDialog(activity, R.string.btn_unlock, activity.getString(R.string.need_unlock_full_version), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BillingHelper.startBillingActivity(activity);
                }
            });
        } else {
            EmulatorLauncher.openEmulatorOrFaq(activity, helper);
        }
    }

    /**
     * COMPLEX_UNIT_DIP multiplies by the display density, so 8dp at density 2.0 gives 16.0px; the
     * result is not rounded.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Posts to the main-thread executor, so callers on any thread can use it; the toast is short,
     * and any failure is dropped.
     */
    public static void showToastAsync(final Context context, final int resId) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                } catch (Exception | Error ignored) {
                }
            }
        });
    }

    /**
     * Nothing happens when no chip is checked, because findViewById then returns null. Otherwise
     * every child is made clickable first, which releases a chip locked by an earlier call. Then
     * only the checked chip is locked, so tapping it again cannot uncheck it.
     */
    public static void disableCheckedChip(ChipGroup group) {
        Chip checkedChip = group.findViewById(group.getCheckedChipId());
        if (checkedChip != null) {
            for (int index = 0; index < group.getChildCount(); index++) {
                group.getChildAt(index).setClickable(true);
            }
            checkedChip.setClickable(false);
        }
    }

    /**
     * Runs callback at once when the agreement flag is already stored or when building the dialog
     * fails. Otherwise it returns right after showing the dialog. Only the agree button stores the
     * flag and runs callback; the disagree button just closes the dialog, and callback never runs.
     */
    @SuppressLint("ApplySharedPref")
    public static void showAgreementDialog(Context context, final VoidAction callback) {
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (!prefs.getBoolean("com.veldemex.gameboxagreem", false)) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.message_title)
                        .setMessage(R.string.message_body)
                        .setPositiveButton(R.string.dialog_iagree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is committed before callback runs, so anything callback
                                // does already sees the agreement stored.
                                prefs.edit().putBoolean("com.veldemex.gameboxagreem", true).commit();
                                callback.execute();
                            }
                        })
                        .setNegativeButton(R.string.dialog_notagree, null)
                        .create().show();
                return;
            }
        } catch (Exception | Error e) {
            Logger.logWarning("showAgreementDialog Error %s", e.getMessage());
        }
        callback.execute();
    }

    /**
     * The home-up arrow is enabled only when requested and only when setSupportActionBar produced
     * an action bar.
     */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, boolean homeUpNeeded) {
        activity.setSupportActionBar(toolbar);
        if (homeUpNeeded && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Same dialog as showMessageDialog, except that the message comes from a string resource id.
     */
    public static void showMessageResDialog(Context context, @StringRes int btnId, @StringRes int messageId, DialogInterface.OnClickListener listener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(messageId)
                    .setPositiveButton(btnId, listener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
        } catch (Exception | Error e) {
            Logger.logWarning("showAlertDialog Error %s", e.getMessage());
        }
    }

    /**
     * Uses the platform OK label for the positive button; the Cancel button from
     * showMessageResDialog is still shown.
     */
    public static void showOkDialog(Context context, @StringRes int messageId, DialogInterface.OnClickListener listener) {
        showMessageResDialog(context, android.R.string.ok, messageId, listener);
    }

    /**
     * firstTime picks between two message resources. OK opens the system Wi-Fi settings, and a
     * failure to start that activity is ignored.
     */
    public static void showWifiSettingsDialog(final Context context, boolean firstTime) {
        showOkDialog(context, firstTime ? R.string.need_set_up_wifi : R.string.need_setup_wifi2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception | Error ignored) {
                }
            }
        });
    }

    /**
     * A loading popup with a fixed scanning message.
     */
    public static BasePopupView showDefaultLoadingPopup(Context context, boolean canCancel) {
        return showLoadingPopup(context, canCancel, R.string.dialog_scanning_rom_file);
    }

    /**
     * Back always dismisses the popup; a touch outside dismisses it only when canCancel is true.
     * R.layout.loading_layout is bound before show. Returns null on any failure, so callers must
     * null-check the result before dismissing it.
     */
    public static BasePopupView showLoadingPopup(Context context, boolean canCancel, @StringRes int messageId) {
        try {
            XPopup.Builder builder = new XPopup.Builder(context);
            builder.dismissOnBackPressed(true);
            builder.dismissOnTouchOutside(canCancel);
            LoadingPopupView popupView = builder.asLoading(context.getString(messageId));
            popupView.bindLayout(R.layout.loading_layout);
            popupView.show();
            return popupView;
        } catch (Exception | Error e) {
            return null;
        }
    }

    /**
     * Shows a tip titled dialog whose only OK button just closes it.
     */
    public static void showTipDialog(Context context, String message) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.title_message_tip)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show();
        } catch (Exception | Error e) {
            Logger.logWarning("showTipAlertDialog Error %s", e.getMessage());
        }
    }

    /**
     * Same as showTipDialog, but the message is a string resource id.
     */
    public static void showTipDialogRes(Context context, int messageId) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.title_message_tip)
                    .setMessage(messageId)
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show();
        } catch (Exception | Error e) {
            Logger.logWarning("showTipAlertDialog Error %s", e.getMessage());
        }
    }

    /**
     * Shows a long toast directly on the calling thread, unlike showToastAsync.
     */
    public static void showStringToast(Context context, @StringRes int messageId) {
        try {
            Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * callback gets false when activity is null, when CommonUtils.isPromoBlocked is true, or when
     * the dialog cannot be shown. isUnlockGame picks the message. The watch button passes callback
     * to AdManager's rewarded ad; the other button opens billing and reports nothing to callback.
     */
    public static void showWatchVideoDialog(final Activity activity, final AdCallback callback, boolean isUnlockGame) {
        if (activity != null && !CommonUtils.isPromoBlocked(activity)) {
            try {
                new AlertDialog.Builder(activity)
                        .setMessage(isUnlockGame ? R.string.watch_ad_to_unlock_game : R.string.watch_ad_to_unlock_speed)
                        .setNegativeButton(R.string.dialog_no_ads, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BillingHelper.startBillingActivity(activity);
                            }
                        })
                        .setPositiveButton(R.string.dialog_watch_ad, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AdManager.getInstance().showRewardedAds(activity, callback);
                            }
                        }).create().show();
            } catch (Exception | Error e) {
                callback.onAdResult(false);
                Logger.logWarning("showWatchVideoDialog Error %s", e.getMessage());
            }
        } else {
            callback.onAdResult(false);
        }
    }
}
