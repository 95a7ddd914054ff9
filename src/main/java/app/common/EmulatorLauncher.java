/*
 * Takes a chosen game through to an external emulator app. playGameEntry sends the user to a
 * download page when no emulator is installed. Otherwise it launches a stored file that exists,
 * or, on the IO executor, finds the downloaded file, unpacks it first for ROM platforms, or drops
 * the entry from the download queue when nothing is there. Launches from playGameEntry and
 * launchGame go through postLaunchTask, which runs a LaunchTask on the main thread. That task's
 * dialog leads, through LaunchCallback, to playGameIntent, which builds the emulator intent,
 * starts it and stamps the last-played time. The console key strings in the arrays here are also
 * mapped to folder names and string resources.
 */
package app.common;

import app.data.model.CommonHelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.veldemex.gamebox.R;
import com.veldemex.gamebox.mgb3.CommonUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import logging.core.Logger;

public class EmulatorLauncher {

    /**
     * Every console key this class knows. Every other console array here uses these same
     * spellings, and the name lookups below match them case-insensitively.
     */
    public static final String[] ALL_CONSOLES = {"GB", "GBA", "NDS", "GBC", "Genesis", "N64", "NES", "PSP", "SNES",
            "MSX 2", "MSX", "PCE", "NGP", "2600", "SMS", "C64",
            "Neo Geo", "MAME", "PS", "DC", "GameCube", "Wii", "PS2", "GG", "WSC"};
    /**
     * PRIMARY_CONSOLES and OTHER_CONSOLES together hold each entry of ALL_CONSOLES exactly once.
     */
    public static final String[] PRIMARY_CONSOLES = {"GB", "GBA", "NDS", "GBC", "Genesis", "N64", "NES", "PSP", "SNES", "PS",
            "DC", "GameCube", "Wii", "NGP", "PCE", "MSX", "MSX 2", "2600", "SMS"};
    /**
     * playGameIntent does not read this array; it keeps its own inline list of plain-data
     * consoles, so a change here does not change how an intent is built.
     */
    public static final String[] DATA_URI_CONSOLES = {"GB", "GBA", "PCE", "GBC",
            "Genesis", "N64", "NES", "SNES", "NGP", "MSX", "MSX 2", "2600", "SMS"};
    public static final String[] OTHER_CONSOLES = {"C64", "Neo Geo", "MAME", "PS2", "GG", "WSC"};
    /**
     * Arrays.asList gives a fixed-size view backed by the array. Its contains is case-sensitive,
     * so "gg" does not match here even though getConsoleNameResId accepts it.
     */
    public static final List<String> OTHER_CONSOLES_LIST = Arrays.asList(OTHER_CONSOLES);
    /**
     * Identifier strings kept as given; PLUGIN_ID_LIST below is a fixed-size view over this same
     * array.
     */
    public static final String[] PLUGIN_IDS = {"edee63c8-a075-11e9-b2a8-3c15c2ba267c",
            "4510d574-a075-11e9-b2a8-3c15c2ba267c",
            "c67557f2-a075-11e9-b2a8-3c15c2ba267c",
            "f168929e-a075-11e9-b2a8-3c15c2ba267c",
            "ee09dcac-a075-11e9-b2a8-3c15c2ba267c",
            "7ff68486-a075-11e9-b2a8-3c15c2ba267c"};
    public static final List<String> PLUGIN_ID_LIST = Arrays.asList(PLUGIN_IDS);
    /**
     * None of these keys is in playGameIntent's plain-data list, so each of them is launched with
     * the wildcard MIME type.
     */
    public static final String[] DISC_CONSOLES = {"NDS", "PSP", "PS", "GameCube", "Wii", "DC"};

    public static final List<String> DISC_CONSOLES_LIST = Arrays.asList(DISC_CONSOLES);

    /**
     * "All", in any letter case, gets the plain all label. Any other key is formatted into
     * console_label, and an unknown key shows the GB name through getConsoleNameResId's fallback.
     */
    public static String getConsoleLabel(Context context, String console) {
        if ("All".equalsIgnoreCase(console)) return context.getString(R.string.btn_label_all);
        return context.getString(R.string.console_label, context.getString(getConsoleNameResId(console)));
    }

    /**
     * Called from playGameEntry's IO-executor task. It unpacks the archive at tempPath and then
     * launches through launchGame.
     */
    public static void extractAndPlay(final Activity activity, final CommonHelper game, String tempPath) {
        extractPendingGame(activity, game, tempPath);
    }

    public static void launchGameFile(final Activity activity, final CommonHelper game, final String path) {
        launchGame(activity, game, path);
    }

    /**
     * Starts the emulator directly with no dialog step; LaunchCallback calls this once the ad flow
     * reports back.
     */
    public static void launchEmulatorGame(final Activity activity, final String gameId, final String console, final String path) {
        playGameIntent(activity, gameId, console, path);
    }

    public static void playGameEntry(final Activity activity, final CommonHelper game) {
        if (game == null) {
            return;
        }
        final String console = game.getConsole();
        // With no emulator app for this console, the user is sent to its download page and nothing
        // else runs.
        if (!EmulatorApps.isEmulatorAvailable(activity, console)) {
            EmulatorApps.openDownloadPage(activity, console);
            return;
        }
        // A stored path that exists is launched at once. Otherwise the file is looked for on the
        // IO executor while a loading popup is shown.
        if (FileUtils.pathExists(game.getPath())) {
            postLaunchTask(activity, game.getId(), console, game.getPath());
        } else {
            final BasePopupView loadingPopup = DialogUtils.showLoadingPopup(activity, false, R.string.game_launching);
            AppExecutors.getInstance().getIoExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The path is checked again on the IO thread. If it exists by now, no
                            // launch is started here and only the popup is closed.
                            if (!FileUtils.pathExists(game.getPath())) {
                                // tempPath is where the download should be. ROM platforms get it
                                // unpacked first, and other platforms launch that file as it is.
                                String tempPath = FileUtils.getGamePath(game);
                                if (FileUtils.pathExists(tempPath)) {
                                    if (GameScanner.isRomPlatform(console))
                                        extractAndPlay(activity, game, tempPath);
                                    else
                                        launchGameFile(activity, game, tempPath);
                                } else {
                                    // With neither file present, the game is taken out of the
                                    // download queue instead of being launched.
                                    DownloadHelper.deleteFromQueue(activity, game, null);
                                }
                            }
                            // The popup is closed on the main thread after every branch, including
                            // after a launch was queued. The isShow check skips a popup that is
                            // already closed.
                            AppExecutors.getInstance().getMainThreadExecutor().execute(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingPopup != null && loadingPopup.isShow())
                                                loadingPopup.dismiss();
                                        }
                                    }
                            );
                        }
                    }
            );
        }
    }

    // Extracts an archive left inside the extracted folder, if one is found.
    public static String extractArchiveIfNeeded(String tempParent) {
        // Looks in tempParent for the first file matching the rar, zip or 7z patterns, in either
        // letter case. A match is extracted toward tempParent and then deleted. Failures in
        // extraction or deletion are swallowed, and tempParent is returned in every case, so the
        // caller launches the folder rather than a single file.
        Logger.logInfo("xxxxx checkIfNeedExtractAgain tempParent %s", tempParent);
        File parentFile = new File(tempParent);
        String realGamePath =
                GameScanner.findFirstGame(parentFile, "*.RAR *.rar *.ZIP *.zip *.7Z *.7z");
        Logger.logInfo("xxxxx checkIfNeedExtractAgain realGamePath %s", realGamePath);
        if (!TextUtils.isEmpty(realGamePath)) {
            try {
                String extractCmd = GameScanner.buildExtractCommand(realGamePath, tempParent);
                int extractResult = GameScanner.executeCommand(extractCmd);
                Logger.logInfo("xxxxx checkIfNeedExtractAgain extract %s", extractResult);
                FileUtils.deletePath(realGamePath);
            } catch (Exception | Error ignore) {
            }
        }
        return tempParent;
    }

    /**
     * Consoles in OTHER_CONSOLES_LIST get a dialog that names the game's folder from
     * getGameDirectory; its button opens a help page. Other consoles go to GameLibrary.playGame,
     * which calls back into playGameEntry. A null game or activity does nothing.
     */
    public static void openEmulatorOrFaq(final Activity activity, final CommonHelper game) {
        if (game != null && activity != null) {
            if (OTHER_CONSOLES_LIST.contains(game.getConsole()))
                DialogUtils.showMessageDialog(activity, R.string.unavailable_emulator,
                        activity.getString(R.string.unavailable_emulator_instructions,
                                activity.getString(R.string.download_emulator), getGameDirectory(game)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonUtils.openLink(activity, "https://www.emulator-help.example/emufaqs");
                            }
                        });
            else GameLibrary.playGame(activity, game);
        }
    }

    /**
     * The result always ends in "/". For ROM platforms a fixed subfolder name and another "/" are
     * added, so a platform dir /d/x gives /d/x/ followed by that subfolder.
     */
    public static String getGameDirectory(CommonHelper game) {
        String directory = FileUtils.getPlatformDir(game.getConsole(), game.getId())
                .getAbsolutePath() + "/";
        return GameScanner.isRomPlatform(game.getConsole()) ? directory + "MegaGameBox/" : directory;
    }

    /**
     * Case-insensitive mapping from a console key to a folder name ending in "/". MSX and MSX 2
     * share one folder, and unknown keys, including "All", give null.
     */
    public static String getRomFolderName(String console) {
        if ("GB".equalsIgnoreCase(console)) return "top-100-gameboy-games/";
        if ("GBA".equalsIgnoreCase(console)) return "top-100-gameboy-advance-games/";
        if ("GBC".equalsIgnoreCase(console)) return "top-100-gameboy-color-games/";
        if ("SNES".equalsIgnoreCase(console)) return "top-100-super-nintendo-games/";
        if ("N64".equalsIgnoreCase(console)) return "top-100-nintendo-64-games/";
        if ("NES".equalsIgnoreCase(console)) return "top-100-nes-games/";
        if ("Genesis".equalsIgnoreCase(console)) return "top-100-sega-genesis-games/";
        if ("PSP".equalsIgnoreCase(console)) return "top-100-psp-games/";
        if ("2600".equalsIgnoreCase(console)) return "top-100-atari-2600-games/";
        if ("NGP".equalsIgnoreCase(console)) return "top-100-neo-geo-pocket-color-games/";
        if ("PCE".equalsIgnoreCase(console))
            return "top-100-turbografx-16-games-pc-engine-games/";
        if ("MSX".equalsIgnoreCase(console) || "MSX 2".equalsIgnoreCase(console))
            return "top-100-msx-games-msx-2-games/";
        if ("SMS".equalsIgnoreCase(console)) return "top-100-sms-sega-master-system-games/";
        if ("NDS".equalsIgnoreCase(console)) return "top-100-nintendo-ds-games/";
        if ("C64".equalsIgnoreCase(console)) return "top-100-commodore-64-games/";
        if ("DC".equalsIgnoreCase(console)) return "top-100-sega-dreamcast-games/";
        if ("GameCube".equalsIgnoreCase(console)) return "top-100-nintendo-gamecube-games/";
        if ("GG".equalsIgnoreCase(console)) return "top-100-game-gear-games/";
        if ("MAME".equalsIgnoreCase(console)) return "top-100-mame-arcade-games/";
        if ("Neo Geo".equalsIgnoreCase(console)) return "top-100-neo-geo-games/";
        if ("PS".equalsIgnoreCase(console)) return "top-100-playstation-games/";
        if ("PS2".equalsIgnoreCase(console)) return "top-100-playstation-2-games/";
        if ("Wii".equalsIgnoreCase(console)) return "top-100-nintendo-wii-games/";
        if ("WSC".equalsIgnoreCase(console)) return "top-100-wonderswan-color-games/";
        return null;
    }

    public static void extractPendingGame(final Activity activity, final CommonHelper game, String tempPath) {
        Logger.logInfo("xxxxx needExtractGameFilePending tempPath %s", tempPath);
        // Strips the last extension to name the output folder; for example, "/g/game.zip" gives
        // "/g/game".
        String tempParent = tempPath.substring(0, tempPath.lastIndexOf("."));
        String extractCmd = GameScanner.buildExtractCommand(tempPath, tempParent);
        int result = GameScanner.executeCommand(extractCmd);
        // Unless checkResult accepts the command's result, the method stops here and launches
        // nothing.
        if (GameScanner.checkResult(activity, result)) {
            // When the console has no extension pattern, the folder itself is launched after
            // extractArchiveIfNeeded unpacks any nested archive. Otherwise the matched file is
            // launched.
            String pattern = GameScanner.getExtensionPatterns(game.getConsole());
            File parentFile = new File(tempParent);
            String realGamePath = GameScanner.resolveGamePath(parentFile, pattern);
            if (TextUtils.isEmpty(realGamePath)) {
                GameScanner.showWarning(activity);
            } else {
                // The downloaded archive is deleted only after a game was found in the extracted
                // folder; when the warning is shown it stays in place.
                FileUtils.deletePath(tempPath);
                if (pattern == null) {
                    realGamePath = extractArchiveIfNeeded(tempParent);
                    launchGame(activity, game, realGamePath);
                } else launchGame(activity, game, realGamePath);
            }
        }
    }

    /**
     * Case-insensitive, and every key in ALL_CONSOLES has its own string. Unknown or null keys
     * fall back to the GB name, so a misspelt key shows that name instead of failing.
     */
    public static int getConsoleNameResId(String console) {
        if ("GB".equalsIgnoreCase(console)) return R.string.console_gameboy;
        if ("GBA".equalsIgnoreCase(console)) return R.string.console_gameboy_advance;
        if ("GBC".equalsIgnoreCase(console)) return R.string.console_gameboy_color;
        if ("SNES".equalsIgnoreCase(console)) return R.string.console_super_nintendo;
        if ("N64".equalsIgnoreCase(console)) return R.string.console_nintendo_64;
        if ("NES".equalsIgnoreCase(console)) return R.string.console_nes;
        if ("Genesis".equalsIgnoreCase(console)) return R.string.console_sega_genesis;
        if ("PSP".equalsIgnoreCase(console)) return R.string.console_psp;
        if ("2600".equalsIgnoreCase(console)) return R.string.console_atari_2600;
        if ("NGP".equalsIgnoreCase(console)) return R.string.console_neo_geo_pocket;
        if ("PCE".equalsIgnoreCase(console)) return R.string.console_pc_engine;
        if ("MSX".equalsIgnoreCase(console)) return R.string.console_msx;
        if ("MSX 2".equalsIgnoreCase(console)) return R.string.console_msx2;
        if ("SMS".equalsIgnoreCase(console)) return R.string.console_sega_master_system;
        if ("NDS".equalsIgnoreCase(console)) return R.string.console_nintendo_ds;
        if ("C64".equalsIgnoreCase(console)) return R.string.console_commodore_64;
        if ("DC".equalsIgnoreCase(console)) return R.string.console_sega_dreamcast;
        if ("GameCube".equalsIgnoreCase(console)) return R.string.console_gamecube;
        if ("GG".equalsIgnoreCase(console)) return R.string.console_game_gear;
        if ("MAME".equalsIgnoreCase(console)) return R.string.console_mame;
        if ("Neo Geo".equalsIgnoreCase(console)) return R.string.console_neo_geo;
        if ("PS".equalsIgnoreCase(console)) return R.string.console_playstation;
        if ("PS2".equalsIgnoreCase(console)) return R.string.console_playstation_2;
        if ("Wii".equalsIgnoreCase(console)) return R.string.console_wii;
        if ("WSC".equalsIgnoreCase(console)) return R.string.console_wonderswan_color;
        return R.string.console_gameboy;
    }

    /**
     * Opens a console's emulator app with no game data, tagged with this app's package name under
     * "est.game", as playGameIntent does. A null intent or a failed start is caught and printed,
     * so the caller gets no signal.
     */
    public static void openEmulatorPlugin(final Activity activity, final String console) {
        if (activity == null) return;
        try {
            Intent intent = EmulatorApps.getLaunchIntent(activity, console);
            intent.putExtra("est.game", activity.getApplication().getPackageName());
            Logger.logInfo("openEmulatorPlugin console = " + console + " intent = " + intent.toString());
            activity.startActivityForResult(intent, 6669);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from getLaunchIntent, the intent setup or the start is caught and printed. In
     * that case the last-played time is not written.
     */
    public static void playGameIntent(final Activity activity, final String gameId, final String console, String path) {
        try {
            Intent intent = EmulatorApps.getLaunchIntent(activity, console);
                // These consoles get the file as plain data; the rest also get a wildcard MIME type.
                if ("GBA".equalsIgnoreCase(console) || "GBC".equalsIgnoreCase(console) ||
                        "GB".equalsIgnoreCase(console) || "Genesis".equalsIgnoreCase(console) ||
                        "NES".equalsIgnoreCase(console)  || "SNES".equalsIgnoreCase(console) ||
                        "NGP".equalsIgnoreCase(console) || "PCE".equalsIgnoreCase(console) ||
                        "SMS".equalsIgnoreCase(console) || "2600".equalsIgnoreCase(console) ||
                        "MSX".equalsIgnoreCase(console) || "MSX 2".equalsIgnoreCase(console)) {
                    intent.setData(Uri.fromFile(new File(path)));
                } else
                    intent.setDataAndType(Uri.fromFile(new File(path)), "*/*");
            // The extra key and request code match openEmulatorPlugin, so both launches come back
            // to onActivityResult under the same code.
            intent.putExtra("est.game", activity.getApplication().getPackageName());
            activity.startActivityForResult(intent, 6669);
            Logger.logInfo("playGame console = " + console + " intent = " + intent.toString());
            // Stamps last-played for gameId with the current time off the main thread. This runs
            // only after startActivityForResult returned, and DAO errors are ignored.
            AppExecutors.getInstance().getIoExecutor().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GameLibrary.getGameDao(activity).setLastPlayed(gameId, System.currentTimeMillis());
                            } catch (Exception | Error ignore) {}
                        }
                    });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * LaunchTask shows dialogs, so it is always posted to the main executor. This lets launchGame
     * be called from the IO thread on the extraction path.
     */
    public static void postLaunchTask(Activity activity, String gameId, String console, String path) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(
                new LaunchTask(activity, gameId, console, path));
    }

    /**
     * Saves the path to the game's database row and to the object before the launch is queued. On
     * the extraction path this DAO write runs on the IO thread.
     */
    public static void launchGame(Activity activity, CommonHelper game, String path) {
        GameLibrary.getGameDao(activity).setPath(game.getId(), path);
        game.setFilePath(path);
        postLaunchTask(activity, game.getId(), game.getConsole(), path);
    }
}
