/*
 * Gathers static helpers used across the screens: a trial check kept in default shared
 * preferences, a purchase check delegated to the billing helper, setup of the land game's room for
 * an SPMainActivity, a blocking HTTP GET, and small wrappers for intents, the keyboard,
 * permissions and in-app updates. The helpers share no state of their own; isExpired is the only
 * one that writes preferences, storing its first-call time under FIRST_START.
 */
package com.veldemex.gamebox.mgb3;

import billing.google.BillingHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb1.Room;
import com.veldemex.gamebox.mgb1.mgb1.SPMainActivity;
import com.veldemex.gamebox.mgb1.mgb1.Sprite;
import com.veldemex.gamebox.mgb1.mgb1.Subtitle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers shared by the screens, and the app's two gates: isExpired and isPromoBlocked.
 */
public class CommonUtils {
    /**
     * How long after the first start on the device the app counts as expired.
     */
    public static final long EXPIRY_PERIOD = 3L * 24 * 60 * 60 * 1000;
    /**
     * Preference key for the first-call time in milliseconds; a stored 0, the getLong default,
     * means no time has been recorded yet.
     */
    public static final String FIRST_START = "com.veldemex.gamebox.first_start";
    /**
     * Request code given to requestPermissions by requestLocationPermission, for matching in the
     * activity's permission result.
     */
    public static final int REQUEST_LOCATION = 1112;
    /**
     * Request code given to startUpdateFlowForResult in checkAppStoreUpdate, so the activity can
     * recognise the update flow's result.
     */
    public static final int REQUEST_APP_UPDATE = 1113;

    /**
     * True once EXPIRY_PERIOD has passed since the first call on this device, whose time is kept
     * in the preferences.
     */
    @SuppressLint("ApplySharedPref")
    public static boolean isExpired(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        // A missing key reads as 0, which marks the first call: the current time is stored with
        // commit, which writes synchronously before this method returns.
        long firstStart = prefs.getLong(FIRST_START, 0);
        if (firstStart == 0) {
            firstStart = now;
            prefs.edit().putLong(FIRST_START, firstStart).commit();
        }
        // EXPIRY_PERIOD is 259,200,000 ms; with a first start at t, a call at t + 259,200,000
        // returns true and one a millisecond earlier returns false. The comparison uses the device
        // clock, so setting it back shrinks the difference.
        return now - firstStart >= EXPIRY_PERIOD;
    }

    /**
     * True when the "remove ads" purchase was made: no ads or promotions are shown then.
     */
    public static boolean isPromoBlocked(Context context) {
        // Delegates entirely to BillingHelper.isVersionFlagSet, so the answer follows whatever
        // that helper stores.
        return BillingHelper.isVersionFlagSet(context);
    }

    /**
     * Reads the land game's settings (preferences "land": boolean kamikaze_mode, false if unset)
     * and starts the given land screen, an SPMainActivity, on a room holding the subtitle in the
     * middle of the screen.
     */
    public static void loadConfigAndStart(Activity activity) {
        // The cast at the end throws ClassCastException unless the activity is an SPMainActivity,
        // and startRoom needs that activity's onCreate to have run already, since it invalidates
        // the view created there.
        SharedPreferences settings = activity.getSharedPreferences("land", Context.MODE_PRIVATE);

        Room room = new Room();
        // Without a kamikaze_mode entry in the private "land" file the room starts in normal mode.
        room.kamikaze_mode = settings.getBoolean("kamikaze_mode", false);

        Resources resources = activity.getResources();
        // Both bitmaps are decoded up front whatever the mode, and are stored under fixed names
        // that any lookup in room.sprites must match exactly.
        room.sprites.put("land_spsubtitle_normal",
                new Sprite(BitmapFactory.decodeResource(resources, R.drawable.land_spsubtitle_normal)));
        room.sprites.put("land_spsubtitle_kamikaze",
                new Sprite(BitmapFactory.decodeResource(resources, R.drawable.land_spsubtitle_kamikaze)));

        // The subtitle goes at the screen centre in pixels; for example a 1080 by 1920 display
        // gives (540, 960), and odd sizes round down.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        new Subtitle(room, metrics.widthPixels / 2, metrics.heightPixels / 2);

        ((SPMainActivity) activity).startRoom(room);
    }

    /**
     * Blocking GET; returns the body, or "" when the request fails.
     */
    public static String fetchText(String url) {
        // Declared outside the try so finally can disconnect it even when a later step throws.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds for connecting and fifteen for each wait while reading; a timeout
            // lands in the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than HTTP_OK returns "" without reading the body, so a failed
            // request and an empty body look the same to the caller.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            // Every exception, including a malformed URL, a network error or a call on the main
            // thread, becomes "".
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openLink(Context context, String url) {
        // A null or empty URL is ignored without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void openUri(Context context, String url) {
        openLink(context, url);
    }

    public static void shareApp(Activity activity) {
        // Shares a plain-text store link built from this app's package name through the system
        // chooser, with no chooser title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static boolean isSameText(String a, String b) {
        // TextUtils.equals counts two nulls as equal and null against any string as different.
        return TextUtils.equals(a, b);
    }

    /**
     * Trimmed, without empty or repeated values, sorted.
     */
    public static List<String> normalizeList(List<String> values) {
        // The LinkedHashSet drops repeats after trimming, so " a" and "a" count once; sorting then
        // uses natural String order, which puts uppercase first. For example [" b", "a", "b",
        // null, " "] gives [a, b], and a null list gives an empty one.
        Set<String> set = new LinkedHashSet<>();
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.trim().isEmpty()) {
                    set.add(value.trim());
                }
            }
        }
        List<String> list = new ArrayList<>(set);
        Collections.sort(list);
        return list;
    }

    public static void assignViewId(View view) {
        // generateViewId gives an id that does not collide with the build-time R.id values; any id
        // the view had is replaced.
        view.setId(View.generateViewId());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no input method manager is available or the view is null.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void requestLocationPermission(Activity activity) {
        // Asks only for coarse location and only when it is not already granted; the answer comes
        // back with REQUEST_LOCATION.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    /**
     * Asks the Play Store whether a newer version exists, and starts its update flow if so.
     */
    public static void checkAppStoreUpdate(final Activity activity) {
        // Any exception while creating the manager or registering the listener is ignored, so the
        // app carries on without an update prompt.
        try {
            final AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
            manager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo info) {
                    // Only an immediate update is started; an available update that does not allow
                    // the immediate type is not offered.
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            // An exception from starting the flow is ignored as well.
                            manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, REQUEST_APP_UPDATE);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
}
