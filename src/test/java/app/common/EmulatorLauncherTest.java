/*
 * Runs EmulatorLauncher.playGameEntry on a plain AppCompatActivity. An emulator counts as present
 * once a PackageInfo for it is registered with the shadow package manager. The launch does work on
 * the app's IO executor and then posts back to the main looper, so each test calls settle after
 * each step and clickDialog to answer the watch-video dialog. It then checks the intent the
 * activity started, the files left on disk and, in one case, the path saved in the games table.
 * tearDown closes and clears the static GamesDatabase instance so every test opens a fresh one.
 * settle, clickDialog, dialogMessage and onIo are package-visible statics that
 * WatchVideoDialogTest also imports.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.model.CommonHelper;

import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb1.mgb2.MGBBillingActivity;
import com.veldemex.gamebox.mgb2.mgb1.GamesDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Playing a game from its play button; an installed package stands in for the emulator app.
 */
@RunWith(RobolectricTestRunner.class)
public class EmulatorLauncherTest {
    // "Moon Racer" (N64) of assets/catalogue.json
    private static final String MOON_RACER = "923a7369-94e3-4f91-9a61-dbe22e44158b";
    /**
     * The package an N64 game is expected to launch with; installing it is what lets the launch
     * proceed instead of showing the download dialog.
     */
    private static final String MUPEN = "org.mupen64plusae.v3.fzurita";

    private AppCompatActivity activity;
    private CommonHelper game;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so dialogs can attach to a
        // live window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        game = new CommonHelper();
        game.uid = MOON_RACER;
        game.console = "N64";
        game.fileName = "Moon_Racer.zip";
    }

    @After
    public void tearDown() {
        // The database is a static singleton. If it were left open, the next test would reuse a
        // connection to the previous test's file.
        if (GamesDatabase.instance != null) {
            GamesDatabase.instance.close();
            GamesDatabase.instance = null;
        }
    }

    @Test
    public void downloadedZipIsExtractedStoredAndStarted() throws Exception {
        install(MUPEN);
        File archive = new File(FileUtils.getGamePath(game));
        // Places a one-entry archive exactly where FileUtils says the downloaded game lives, as if
        // the download had just finished.
        zip(archive, "Moon Racer (USA).z64");

        EmulatorLauncher.playGameEntry(activity, game);
        settle();
        clickDialog(DialogInterface.BUTTON_POSITIVE); // watch the video: no ad, the game goes on

        // Extraction goes into the archive path without ".zip", for example …/Moon_Racer.zip
        // becomes …/Moon_Racer/Moon Racer (USA).z64.
        File rom = new File(archive.getPath().replace(".zip", ""), "Moon Racer (USA).z64");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6669, started.requestCode);
        assertEquals(new ComponentName(MUPEN, "paulscode.android.mupen64plusae.SplashActivity"),
                started.intent.getComponent());
        assertEquals(Uri.fromFile(rom), started.intent.getData());
        assertEquals("*/*", started.intent.getType());
        assertEquals(activity.getPackageName(), started.intent.getStringExtra("est.game"));
        // After extraction the archive is deleted and the games table records the ROM's absolute
        // path for this uid.
        assertFalse(archive.exists());
        assertEquals(rom.getAbsolutePath(), storedPath());
    }

    @Test
    public void storedGameStartsWithoutExtracting() throws Exception {
        install(MUPEN);
        File archive = new File(FileUtils.getGamePath(game));
        zip(archive, "Moon Racer (USA).z64");
        File rom = new File(archive.getParentFile(), "Moon Racer (USA).z64");
        assertTrue(rom.createNewFile());
        // With a file path already set and the file present, the launcher is expected to use it
        // directly: the archive stays put and no extraction folder appears.
        game.setFilePath(rom.getAbsolutePath());

        EmulatorLauncher.playGameEntry(activity, game);
        settle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(rom), started.getData());
        assertTrue(archive.exists());
        assertFalse(new File(archive.getPath().replace(".zip", "")).exists());
    }

    @Test
    public void discGameIsHandedOnAsItsExtractedFolder() throws Exception {
        install("com.epsxe.ePSXe");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.epsxe.ePSXe";
        launcher.activityInfo.name = "com.epsxe.ePSXe.ePSXe";
        // Registers a launcher activity for the PS emulator package, so a lookup of that package's
        // main launcher activity resolves to a component.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.epsxe.ePSXe"), launcher);
        game.console = "PS";
        File archive = new File(FileUtils.getGamePath(game));
        zip(archive, "Moon Racer (USA).cue");

        EmulatorLauncher.playGameEntry(activity, game);
        settle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // For this disc console the intent's data is the whole extracted folder, not a file inside
        // it.
        File folder = new File(archive.getPath().replace(".zip", ""));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.epsxe.ePSXe", started.getComponent().getPackageName());
        assertEquals(Uri.fromFile(folder), started.getData());
        assertFalse(archive.exists());
        // The BIOS the PS check copies out of the assets
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MegaGameBox/PS/SCPH1001.bin").exists());
    }

    @Test
    public void missingEmulatorShowsItsDownloadDialog() throws Exception {
        // Nothing is installed here, so the emulator is missing; the dialog message is formatted
        // with the emulator's display name in both places.
        EmulatorLauncher.playGameEntry(activity, game);
        settle();

        assertEquals(activity.getString(R.string.str_dialog_message, "Mupen64Plus FZ", "Mupen64Plus FZ"),
                dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheWifiDialogAndStartsNothing() throws Exception {
        install(MUPEN);
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The ROM already exists in the cache dir, so no download or extraction is needed, yet the
        // offline dialog still blocks the launch.
        File rom = new File(activity.getCacheDir(), "Moon Racer (USA).z64");
        assertTrue(rom.createNewFile());
        game.setFilePath(rom.getAbsolutePath());

        EmulatorLauncher.playGameEntry(activity, game);
        settle();

        assertEquals(activity.getString(R.string.need_set_up_wifi), dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void discConsoleGameAsksToUnlockTheFullVersion() {
        game.console = "NDS";
        install("com.dsemu.drastic");

        // Called directly rather than through playGameEntry, so only the notice for an NDS game is
        // tested.
        DialogUtils.showConditionalNotice(activity, game);
        settle();
        assertEquals(activity.getString(R.string.need_unlock_full_version), dialogMessage());
        // Pressing the positive button on the unlock notice is expected to open the billing
        // screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals(MGBBillingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only the package name and an ApplicationInfo are set, which is what a package-manager lookup
     * by name needs.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static void zip(File archive, String entry) throws Exception {
        // mkdirs must return true, so the game's folder must not exist yet; the entry's three
        // bytes are arbitrary, and the tests look only at file names.
        assertTrue(archive.getParentFile().mkdirs());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
    }

    /**
     * Reads on the IO executor, so it runs after the launch's queued writes. If no row exists,
     * getString fails the test.
     */
    private String storedPath() throws Exception {
        return onIo(() -> {
            try (Cursor cursor = GamesDatabase.getInstance(activity).getOpenHelper().getReadableDatabase()
                    .query("SELECT path FROM games WHERE uid = ?", new Object[]{MOON_RACER})) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        });
    }

    /**
     * Lets the IO thread and then the main thread finish what the launch posted.
     */
    static void settle() {
        // Each round waits for the IO queue by submitting a no-op, then drains the main looper.
        // Three rounds cover work that hops from IO to main and back more than once.
        for (int i = 0; i < 3; i++) {
            try {
                onIo(() -> null);
            } catch (Exception e) {
                // Wraps the checked exceptions so callers without a throws clause can use settle.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    static String dialogMessage() {
        // android.R.id.message is the TextView an AlertDialog uses for its message text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Runs a task on the app's single IO thread, after everything queued before it.
     */
    static <T> T onIo(Callable<T> task) throws Exception {
        // The cast requires the IO executor to be an ExecutorService. get() blocks the test thread
        // and rethrows a failure from the task wrapped in ExecutionException.
        return ((ExecutorService) AppExecutors.getInstance().getIoExecutor()).submit(task).get();
    }
}
