/*
 * Scans folders for game files by extension pattern and runs 7-Zip extraction through P7ZipApi,
 * reporting failures as toasts posted to the main thread. getExtensionPatterns supplies a pattern
 * list. resolveGamePath passes that list to findFirstGame, which gathers matches with the
 * recursive collectFiles and returns the first; with no pattern, resolveGamePath returns the
 * folder itself. buildExtractCommand builds the string that executeCommand runs, and checkResult
 * turns the returned code into a boolean.
 */
package app.common;

import logging.core.Logger;

import android.content.Context;

import com.hzy.libp7zip.P7ZipApi;
import com.veldemex.gamebox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class GameScanner {

    /**
     * Posts to the main-thread executor so it can be called from any thread.
     */
    public static void showWarning(final Context context) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showStringToast(context, R.string.str_not_found_game_file);
            }
        });
    }

    /**
     * Zero means success. Any other code posts the str_invalid_7zip toast and gives false.
     */
    public static boolean checkResult(final Context context, int result) {
        if (result != 0) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showStringToast(context, R.string.str_invalid_7zip);
                }
            });
            return false;
        }

        return true;
    }

    /**
     * 根据后缀名获取文件
     *
     * @param fileList   用于收集结果的列表
     * @param path       路径
     * @param typeFilter 文件后缀名 例如".jpg"
     */

    public static void collectFiles(ArrayList<File> fileList, String path, String typeFilter) {
        Logger.logInfo("xxxxx getAllFilesByType ");
        File d = new File(path);

        File[] files = d.listFiles();
        if (files == null) return;
        // Subfolders are entered depth-first in listFiles order, which is unsorted, so matches are
        // not in alphabetical order.
        for (File f : files) {
            if (f.isDirectory()) {
                collectFiles(fileList, f.getAbsolutePath(), typeFilter);
            } else {
                // The extension must equal one pattern of the filter, e.g. ".iso" matches "*.iso"
                // in "*.iso *.cso". The test is case-sensitive, hence both cases in the patterns.
                if (Arrays.asList(typeFilter.split(" ")).contains("*" + FileUtils.getFileExtension(f.getAbsolutePath()))) {
                    fileList.add(f);
                    Logger.logInfo("xxxxx getAllFilesByType file.path = " + f.getAbsolutePath());
                }
            }
        }
    }

    public static String buildExtractCommand(String zipPath, String outputDir) {
        // x keeps the folder structure, -o takes the output folder with no space after it, and
        // -aoa overwrites existing files without asking.
        return String.format("7z x '%s' '-o%s' -aoa", zipPath, outputDir);
    }

    public static String getExtensionPatterns(String platform) {
        if ("N64".equalsIgnoreCase(platform)) {
            return "*.n64 *.N64 *.v64 *.V64 *.z64 *.Z64";
        } else if ("NDS".equalsIgnoreCase(platform)) {
            return "*.nds *.NDS";
        } else if ("PSP".equalsIgnoreCase(platform)) {
            return "*.iso *.cso *.elf *.ISO *.CSO *.ELF";
        } else if ("DC".equalsIgnoreCase(platform)) {
            return "*.cdi *.CDI *.chd *.CHD *.gdi *.GDI";
        }
        // A null result makes resolveGamePath return the extraction folder itself.
        return null;
    }

    public static String findFirstGame(File directory, String typeFilter) {
        Logger.logInfo("xxxxx getSinglePathByType ");
        if (directory == null) {
            return null;
        }

        try {
            if (!directory.exists() || !directory.isDirectory()) {
                return null;
            }

            ArrayList<File> allFiles = new ArrayList<>();
            collectFiles(allFiles, directory.getAbsolutePath(), typeFilter);

            Logger.logInfo("xxxxx getSingleGamePath allFiles.size() = " + allFiles.size());

            // "First" means the first file collectFiles found, not a chosen best match.
            if (allFiles.size() > 0) {
                return allFiles.get(0).getAbsolutePath();
            }
        } catch (Error | Exception e) {
            Logger.logInfo("xxxxx getSingleGamePath " + e.getMessage());
        }

        return null;
    }

    public static String resolveGamePath(File extractDir, String typeFilter) {
        return (typeFilter == null) ? extractDir.getAbsolutePath() : findFirstGame(extractDir, typeFilter);
    }

    /**
     * These are the same seven names isEmulatorAvailable checks for external emulators.
     */
    public static boolean isRomPlatform(String platform) {
        return "N64".equalsIgnoreCase(platform)
                || "PSP".equalsIgnoreCase(platform)
                || "NDS".equalsIgnoreCase(platform)
                || "DC".equalsIgnoreCase(platform)
                || "PS".equalsIgnoreCase(platform)
                || "GameCube".equalsIgnoreCase(platform)
                || "Wii".equalsIgnoreCase(platform);
    }

    public static int executeCommand(String command) {
        return P7ZipApi.executeCommand(command);
    }
}
