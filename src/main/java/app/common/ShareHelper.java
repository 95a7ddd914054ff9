/*
 * Counts calls the same way as the rating helper, but for sharing. checkShareCount keeps a counter
 * per interval in the default SharedPreferences and shows the share dialog whenever the count
 * reaches the interval. It stops for good once the shared flag is stored. Accepting the dialog
 * shares the app through CommonUtils.shareApp.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.veldemex.gamebox.mgb3.CommonUtils;

public class ShareHelper {

    /**
     * Key of the shared flag; once it is true, checkShareCount returns early every time.
     */
    private static final String SHARED = "sharecom.veldemex.gamebox";
    public static void setShared(Activity activity, boolean isShared) {
        saveShareFlag(activity, isShared);
    }

    @SuppressLint("ApplySharedPref")
    public static void saveShareFlag(Activity activity, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(SHARED, flag).commit();
    }
    /**
     * 显示分享弹窗
     *
     * @param activity activity
     */
    public static void showShareDialog(final Activity activity, final boolean alwaysShowAdContent) {
        // The dialog is not cancelable. OK stores the shared flag only when alwaysShowAdContent is
        // true and then shares; checkShareCount always passes true.
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(2131689604)
                    .setMessage(2131689605)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alwaysShowAdContent) {
                                setShared(activity,true);
                            }
                            CommonUtils.shareApp(activity);
                        }
                    })
                    .setNegativeButton(2131689474, null)
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 检查是否显示分享弹窗
     *
     * @param activity 传入的Activity
     * @param shareRequestInterval 分享间隔
     */
    @SuppressLint("ApplySharedPref")
    public static void checkShareCount(final Activity activity, final int shareRequestInterval) {
        // 查找是否已经分享，如果没有分享过则往下继续执行，否则直接返回
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sp.getBoolean(SHARED, false)) {
            return;
        }
        // 从sp里取出分享次数，默认为1
        String shareKey = "com.veldemex.gameboxshare" + shareRequestInterval;
        // The counter is keyed by interval and starts at 1. With interval 2, the first call saves
        // 2, and the second shows the dialog and saves 1.
        int count = sp.getInt(shareKey, 1);
        if (count == shareRequestInterval) {// 如果次数与间隔次数相同，就弹出分享窗口并重置次数
            // The count resets whether or not the user then shares.
            showShareDialog(activity, true);
            count = 1;
        } else {// 次数加1
            count++;
        }
        // 保存次数到sp中
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("com.veldemex.gameboxshare" + shareRequestInterval, count);
        editor.commit();
    }
}
