/*
 * Decides when to ask for an app rating and starts the Play in-app review flow. checkRateCount
 * keeps a counter per interval in the default SharedPreferences and shows the rate dialog each
 * time the count reaches the interval. Accepting that dialog can store the rated flag, which stops
 * all later counting, and then requests the review. Writes use commit, so they finish before the
 * method returns.
 */
package app.common;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.veldemex.gamebox.R;

public class RateHelper {
    /**
     * Key of the rated flag: checkRateCount reads it, and setRated and saveRateFlag write it.
     */
    private static final String RATED = "ratecom.veldemex.gamebox";
    public static void setRated(Activity activity, boolean isRated) {
        saveRateFlag(activity, isRated);
    }
    public static void launchRate(final Activity context) {
        requestInAppReview(context);
    }
    /**
     * appName fills the title format. The dialog is not cancelable, so back does not close it. OK
     * marks the app rated only when isSharedPrefs is true, then starts the review.
     */
    public static void showRateDialog(final Activity activity, String appName, final boolean isSharedPrefs) {
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.rate_title, appName))
                    .setMessage(R.string.rate_msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isSharedPrefs) {
                                setRated(activity, true);
                            }
                            RateHelper.launchRate(activity);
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
    @SuppressLint("ApplySharedPref")
    public static void saveRateFlag(Activity activity, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(RATED, flag).commit();
    }
    /**
     * 检查是否显示评价弹窗
     *
     * @param context 传入的Activity
     * @param rateTitle 标题参数
     * @param intervalCount 间隔次数
     */
    @SuppressLint("ApplySharedPref")
    public static void checkRateCount(final Activity context, final String rateTitle, final int intervalCount) {
        // 查找是否已经评价，如果没有评价则往下继续执行，否则直接返回
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.getBoolean(RATED, false)) {
            return;
        }
        // 从sp里取出评价信息，默认为1次
        String rateKey = "com.veldemex.gameboxtrue" + intervalCount;
        // The key includes intervalCount, so each interval keeps its own counter, which starts at
        // 1. With intervalCount 3, the first two calls save 2 and then 3. The third call shows the
        // dialog and saves 1 again.
        int count = sp.getInt(rateKey, 1);
        if (count == intervalCount) {// 如果次数与间隔次数相同，就弹出评价窗口并重置次数
            // The count resets and is saved whether the user then rates or declines.
            showRateDialog(context, rateTitle, true);
            count = 1;
        } else {// 次数加1
            count++;
        }
        // 保存到sp中
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("com.veldemex.gameboxtrue" + intervalCount, count);
        editor.commit();
    }
    /**
     * requestReviewFlow is asynchronous. Only a successful request launches the flow, its outcome
     * is ignored, and exceptions in either step are swallowed.
     */
    public static void requestInAppReview(final Activity activity) {
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                try {
                    // 请求成功后启动应用内评价流程
                    if (task.isSuccessful()) {
                        manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(result -> {
                        });
                    }
                } catch (Exception | Error ignored) {

                }
            });
        }catch (Error | Exception ignored){

        }
    }
}
