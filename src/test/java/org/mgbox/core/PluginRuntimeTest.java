package org.mgbox.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import app.common.AppExecutors;
import app.common.EmulatorLauncher;
import app.hook.InstrumentationProxy;

import com.veldemex.gamebox.mgb1.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mgbox.core.app.IntentHelper;
import org.mgbox.core.ctx.Module;
import org.mgbox.core.ctx.Plugin;
import org.mgbox.core.install.Installer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in module is what a console player module holds, built for a Java VM: the binary
 * manifest in test resources (aapt output of
 * {@code <manifest package="org.mgbox.module.gba"><application><activity
 * android:name="com.veldemex.gamebox.p.MGB1Activity" android:screenOrientation="landscape"/>}) and
 * the player activity, compiled here so that only the module's loader can find it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRuntimeTest {

    private static final String MODULE = "org.mgbox.module.gba";
    private static final String PLAYER = "com.veldemex.gamebox.p.MGB1Activity";

    private Application app;
    private final List<String> told = new ArrayList<>();
    /**
     * The plugin map from the last onPluginsLoaded call, keyed by package name.
     */
    private Map<String, Plugin> loaded;

    private final PluginRuntimeListener listener = new PluginRuntimeListener() {
        @Override
        public void onHostInitialised(boolean success) {
            told.add("host " + success);
        }

        @Override
        public void onPluginsLoaded(Map<String, Plugin> plugins) {
            told.add("loaded " + plugins.keySet());
            loaded = plugins;
        }

        @Override
        public void onPluginsLoadError(Throwable cause, boolean isFatal) {
            told.add("error " + isFatal);
        }

        @Override
        public boolean verifyPluginFile(File apkFile) {
            return !apkFile.getName().startsWith("refused");
        }

        @Override
        public String getRuntimePkg() {
            return "";
        }

        @Override
        public Class<?> getHostPluginEntry() {
            return null;
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The install that MyApplication started
        Installer.waitForInit();
    }

    private void initRuntime() {
        PluginRuntime.init(app, listener);
        Installer.waitForInit();
        // Runs what init left on the main looper, so the listener's reports are in told before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Kept static so a later test reuses the compiled class instead of running javac again.
     */
    private static File classes;

    private void installStandInModule(String fileName) throws Exception {
        if (classes == null) {
            classes = Files.createTempDirectory("module").toFile();
            File source = new File(classes, "MGB1Activity.java");
            Files.write(source.toPath(), ("package com.veldemex.gamebox.p;\n"
                    + "public class MGB1Activity extends android.app.Activity {}\n").getBytes("UTF-8"));
            String androidJar = ClassLoader.getSystemResource("android/app/Activity.class").getPath();
            // A system resource inside a jar has a URL path such as
            // file:/libs/a.jar!/android/app/Activity.class; cutting from after "file:" up to the
            // '!' leaves /libs/a.jar.
            androidJar = androidJar.substring("file:".length(), androidJar.indexOf('!'));
            JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
            // javac returns 0 on success; the null streams send its messages to the standard ones.
            assertEquals(0, javac.run(null, null, null, "-classpath", androidJar, "-d", classes.getPath(), source.getPath()));
        }

        // Every call writes the same binary manifest and class, so two files differ only by name
        // and both declare the same package.
        File file = new File(app.getDir(Installer.MODULES_DIR, Context.MODE_PRIVATE), fileName);
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file.toPath()));
             InputStream manifest = getClass().getResourceAsStream("module/AndroidManifest.xml")) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            manifest.transferTo(zip);
            // The entry path matches the class's package, so the module's loader finds the class
            // by its binary name.
            zip.putNextEntry(new ZipEntry("com/veldemex/gamebox/p/MGB1Activity.class"));
            Files.copy(new File(classes, "com/veldemex/gamebox/p/MGB1Activity.class").toPath(), zip);
        }
    }

    /** Plays a GBA game the way the app does, through EmulatorLauncher.playGameIntent. */
    private Activity playGba(File game) {
        // A plain created activity serves as the launching context, and its shadow records the
        // intent that playGameIntent starts.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        EmulatorLauncher.playGameIntent(activity, "gba-game", "GBA", game.getPath());
        return activity;
    }

    @After
    public void tearDown() throws Exception {
        // playGameIntent records the play time on the IO thread
        ((ExecutorService) AppExecutors.getInstance().getIoExecutor()).submit(() -> null).get();
        ScreenTests.closeDatabase();
    }

    @Test
    public void initWithoutModulesHooksTheHostAndTellsTheListener() {
        // MyApplication, created as Android starts the app, has initialised the runtime
        assertSame(app, Installer.getHost().getContext());
        // The host's instrumentation is already an InstrumentationProxy before initRuntime runs
        // here.
        assertTrue(ActivityThread.currentActivityThread().getInstrumentation() instanceof InstrumentationProxy);

        initRuntime();

        // With no module files, the host reports success and an empty plugin set with no error
        // report, and the test object itself maps to the host plugin.
        assertEquals(Arrays.asList("host true", "loaded []"), told);
        assertSame(Installer.getHost(), Plugin.getPlugin(this));
    }

    @Test
    public void initLoadsVerifiedModulesAndReportsRefusedOnes() throws Exception {
        installStandInModule("gba.apk");
        installStandInModule("refused.apk");

        initRuntime();

        // The refused file gives a non-fatal error before the load report, and only the accepted
        // module is loaded; its player class, loaded through the module, maps back to that module.
        assertEquals(Arrays.asList("host true", "error false", "loaded [" + MODULE + "]"), told);
        Module module = (Module) loaded.get(MODULE);
        Class<?> player = module.loadClass(PLAYER);
        assertSame(module, Plugin.getPlugin(player));
        assertEquals(Arrays.asList(MODULE), new ArrayList<>(Installer.getInstalledModules()));
    }

    @Test
    public void theAppRefusesAModuleFileNotSignedAsTheAppIs() throws Exception {
        installStandInModule("gba.apk");

        // MyApplication's own listener checks the module files it finds
        app.onCreate();
        Installer.waitForInit();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Installer.getInstalledModules().isEmpty());
        assertTrue(Installer.getLoadedModules().isEmpty());
    }

    @Test
    public void playingAGameStartsTheModulePlayerThroughTheTemplateActivity() throws Exception {
        installStandInModule("gba.apk");
        initRuntime();
        File game = new File(app.getFilesDir(), "game.gba");

        // The start goes to the template activity in the app's own package, with the module
        // package and the player class name carried under TARGET_INFO_KEY.
        Intent started = shadowOf(playGba(game)).getNextStartedActivity();

        assertEquals(IntentHelper.TEMPLATE_ACTIVITY, started.getComponent().getClassName());
        assertEquals(app.getPackageName(), started.getComponent().getPackageName());
        assertEquals(Arrays.asList(MODULE, PLAYER), started.getStringArrayListExtra(IntentHelper.TARGET_INFO_KEY));
        // The template name stands for the module class when the system creates the activity.
        Class<? extends Activity> playerClass = IntentHelper.getTargetActivityClass().asSubclass(Activity.class);
        // Building the resolved class from the started intent gives a player that belongs to the
        // module, uses the module context's resources, and carries the game path as a file Uri.
        Activity player = Robolectric.buildActivity(playerClass, started).create().get();
        Module module = (Module) loaded.get(MODULE);
        assertSame(module, Plugin.getPlugin(player));
        assertSame(module.getContext().getResources(), player.getResources());
        assertEquals(Uri.fromFile(game), player.getIntent().getData());
    }

    @Test
    public void playingWithoutTheModuleStartsNothingWithoutACrash() {
        initRuntime();
        // checkActivities(true) makes Robolectric fail startActivity for an intent that no
        // declared activity resolves, so the launch must handle that failure for the test to go
        // on.
        shadowOf(app).checkActivities(true);

        // The system refuses the undeclared player; playGameIntent catches that and launches nothing.
        assertNull(shadowOf(playGba(new File(app.getFilesDir(), "game.gba"))).getNextStartedActivity());
    }
}
