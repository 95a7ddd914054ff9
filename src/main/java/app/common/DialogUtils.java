package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.veldemex.gamebox.mgb3.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {
    public static void showDialog(final Activity context, final String key, String title, String message, final String url, final SharedPreferences sp) {
        showNoticeDialog(context, key, title, message, url, sp);
    }
    /**
     * 检查是否显示公告弹窗（通过网络获取公告编号）
     * @param context      传入的Context
     */
    public static void checkNotice(final Activity context) {

            // The network fetch runs on a background thread. The dialog is posted back through
            // runOnUiThread because views may only be touched on the UI thread.
            new Thread(new Runnable() {
                @Override
                @SuppressLint("ApplySharedPref")
                public void run() {
                    try{
                        // 从网络获取最新的公告
                        JSONObject json = new JSONObject(CommonUtils.fetchText("https://config.example/cfg/n/a"));

                        String no = json.getString("no");
                        String url = json.getString("url");
                        // A "no" value containing this package name suppresses the notice. An
                        // empty value passes this check.
                        if (!TextUtils.isEmpty(no) && no.contains("com.veldemex.gamebox") ) {
                            return;
                        }
                        // 如果链接指向本应用则不显示
                        if (!TextUtils.isEmpty(url) && url.contains("com.veldemex.gamebox") ) {
                            return;
                        }
                        // 检查公告是否已过期或已确认过，如果是则直接返回
                        final String id=json.getString("id");
                        // end is compared with System.currentTimeMillis(), so it is in epoch
                        // milliseconds, and a notice ending now or earlier is skipped. A missing
                        // key throws JSONException, which is caught below, and then nothing is
                        // shown.
                        long end=json.getLong("end");
                        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        if (end <= System.currentTimeMillis() || sp.getBoolean(id, false)) {
                            return;
                        }
                        // 公告未过期且未确认过，在主线程里去显示公告弹窗
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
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
        // Failures building or showing the dialog are swallowed, so such a notice is dropped
        // without being marked as read.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint("ApplySharedPref")
                public void onClick(DialogInterface dialog, int which) {
                    CommonUtils.openLink(context, url);
                    dialog.dismiss();
                    // 标记该公告已确认
                    sp.edit().putBoolean(key, true).commit();
                }
            });
            builder.show();
        } catch (Exception | Error ignored) {
        }
    }


}
