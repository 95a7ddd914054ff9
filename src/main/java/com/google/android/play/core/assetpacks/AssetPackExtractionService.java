/*
 * An Android service that the Play Store binds to. onBind returns the binder built in onCreate,
 * and startExtraction either stops the service or promotes it to a foreground service with a
 * download notification while it activates the asset-pack manager. startExtraction and
 * stopExtraction are synchronized on the service, so a start and a stop cannot interleave.
 * onServiceReady runs before the binder is built, so anything it sets up is in place when the
 * binder takes context and assetPackStorage.
 */
package com.google.android.play.core.assetpacks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import app.oblanex.service.AssetPackManager;
import app.oblanex.service.AssetPackServiceBinder;
import app.oblanex.service.AssetPackStorage;
import app.oblanex.service.FileUtils;

/**
 * Service the Play Store binds to have downloaded asset packs extracted into the app's storage.
 * While a session runs it stays in the foreground and listens for session updates.
 */
public class AssetPackExtractionService extends Service {

    public static final String CHANNEL_ID = "playcore-assetpacks-service-notification-channel";
    /**
     * A fixed id means every startForeground call replaces the same notification instead of adding
     * another.
     */
    public static final int NOTIFICATION_ID = 0xa55e7;

    public Context context;
    public AssetPackManager assetPackManager;
    public AssetPackStorage assetPackStorage;
    public AssetPackServiceBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        FileUtils.getInstance(this).onServiceReady(this);
        // Built once per service instance; every bind receives this same binder.
        binder = new AssetPackServiceBinder(context, this, assetPackStorage);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Called by the Play Store: "action_type" 2 stops the extraction, anything else starts it in
     * the foreground and turns on session updates.
     */
    public final synchronized Bundle startExtraction(Bundle bundle) {
        if (bundle.getInt("action_type") == 2) {
            stopExtraction();
        } else {
            startInForeground(bundle);
            assetPackManager.setActive(true);
        }
        return new Bundle();
    }

    public final synchronized void stopExtraction() {
        assetPackManager.setActive(false);
        // Removes the ongoing notification before stopSelf ends the service.
        stopForeground(true);
        stopSelf();
    }

    private void startInForeground(Bundle bundle) {
        Notification.Builder builder;
        // From Android 8.0 a notification needs a channel. Creating a channel whose id already
        // exists is allowed, so this step runs on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    bundle.getString("notification_channel_name", "Asset packs"),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(bundle.getString("notification_title", "Downloading additional files"))
                .setOngoing(true)
                .build();
        // From Android 10 the foreground type is passed explicitly, and data sync is the type used
        // for this download work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
