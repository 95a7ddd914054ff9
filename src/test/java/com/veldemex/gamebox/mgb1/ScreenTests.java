package com.veldemex.gamebox.mgb1;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.billing.BillingClientImpl;

import com.android.vending.billing.InAppBillingService;
import com.sun.net.httpserver.HttpServer;
import com.veldemex.gamebox.mgb2.mgb1.GamesDatabase;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the catalogue's pictures served from 127.0.0.1, the store's billing
 * stand-in, waiting while the main looper runs, and closing the database.
 */
public final class ScreenTests {

    private ScreenTests() {
    }

    /**
     * Serves one PNG for every path and points every game's picture at it.
     */
    public static HttpServer serveImages(Context context) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.png";
        inBackground(() -> {
            GamesDatabase.getInstance(context).getOpenHelper().getWritableDatabase()
                    .execSQL("UPDATE games SET imageUrl = ?", new Object[]{url});
            return null;
        });
        return server;
    }

    /**
     * Serves the store's billing stand-in to the billing client's bind intent, as the store would.
     */
    public static void serveStore(Context context) {
        Shadows.shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BillingClientImpl.BIND_ACTION).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), new InAppBillingService());
    }

    /**
     * Runs the main looper, its clock moving on, until done holds.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }

    /**
     * Room refuses queries on the main thread, where the tests run.
     */
    public static <T> T inBackground(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    public static void closeDatabase() {
        if (GamesDatabase.instance != null) {
            GamesDatabase.instance.close();
            GamesDatabase.instance = null;
        }
    }
}
