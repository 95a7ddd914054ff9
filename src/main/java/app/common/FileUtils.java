/*
 * File helpers for the app's tree under MegaGameBox on external storage, plus recursive asset
 * copying, deletion and size formatting. Asset copying runs from copyAssets to writeStreamToPath
 * to writeStreamToFile, which calls ensureFile and ensureDir so that missing parent folders exist
 * before any bytes are written. getAppDir and getPlatformDir create each level through
 * getOrCreateSubDir, while getGamePath only composes a path and creates nothing. Many methods
 * report failure as false, null or the input string, logging or swallowing exceptions instead of
 * throwing.
 */
package app.common;

import app.data.model.CommonHelper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.veldemex.gamebox.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileUtils {
    /**
     * An asset path is treated as a folder when list returns entries, and as a file otherwise. A
     * missing asset therefore reaches open, fails with IOException and gives false. Child results
     * are combined with the non-short-circuit &, so every child is still copied after one fails.
     * For example, assetDir "a" holding x and y writes dir/x and dir/y.
     */
    public static boolean copyAssets(Context context, String assetDir, String dir) {
        String[] files;
        boolean result = true;
        try {
            files = context.getAssets().list(assetDir);
            if (files.length > 0) {
                for (String file : files) {
                    result = result & copyAssets(context, assetDir + "/" + file, dir + "/" + file);
                }
            } else {
                // writeStreamToFile closes the opened asset stream, and append false overwrites
                // any existing target.
                return writeStreamToPath(dir, context.getAssets().open(assetDir), false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public static boolean ensureDir(File dir) {
        // An existing non-directory gives false; otherwise mkdirs creates every missing level.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * An existing directory at this path gives false. createNewFile returns false if the file
     * appeared between the exists check and the call.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            return file.isFile();
        }

        if (!ensureDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Deletes regular files only; a directory or a missing path gives false.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            File file = new File(filePath);
            if (!file.isFile() || !file.exists()) {
                return false;
            }
            return file.delete();
        }
    }


    /**
     * Works depth-first, because File.delete cannot remove a non-empty directory. The loop stops
     * at the first failure, leaving the remaining entries in place, and returns false. If
     * listFiles returns null, deletion of the directory itself is still attempted.
     */
    public static boolean deleteDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        } else {
            String newDirPath;
            if (!dirPath.endsWith(File.separator)) {
                newDirPath = dirPath + File.separator;
            } else {
                newDirPath = dirPath;
            }

            File file = new File(newDirPath);
            if (file.exists() && file.isDirectory()) {
                boolean flag = true;
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.isFile()) {
                            flag = FileUtils.deleteFile(f.getAbsolutePath());
                        } else {
                            flag = FileUtils.deleteDir(f.getAbsolutePath());
                        }
                        if (!flag) {
                            break;
                        }
                    }
                }
                return flag && file.delete();

            } else {
                return false;
            }
        }
    }

    /**
     * A missing path gives false rather than counting as already deleted.
     */
    public static boolean deletePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(filePath);
        } else {
            return deleteDir(filePath);
        }
    }


    /**
     * Shows usable space, not free space, against the total of the external storage root. Both
     * values go through formatSize, which adds a leading space.
     */
    public static String getStorageInfo(Context context) {
        File sd = new File(Environment.getExternalStorageDirectory().getPath());
        String sdfree = formatSize(sd.getUsableSpace());
        String sdtotal = formatSize(sd.getTotalSpace());

        return context.getString(R.string.str_sd_card_info, sdfree, sdtotal);
    }

    /**
     * Returns the tail from the last dot, dot included: "/g/game.iso" gives ".iso". With no dot,
     * substring(-1) throws and the whole source comes back; a null source comes back as null. A
     * dot that appears only in a folder name yields that tail, so "/a.b/rom" gives ".b/rom".
     */
    public static String getFileExtension(String source) {
        try {
            return source.substring(source.lastIndexOf("."));
        } catch (Error | Exception e) {
            return source;
        }
    }

    public static File getPlatformDir(String platform, String subDirName) {
        return FileUtils.getOrCreateSubDir(getAppDir(platform), subDirName);
    }

    public static File toFileOrNull(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }


    /**
     * mkdir creates only the last level, so rootDir must already exist; that is why getAppDir
     * creates MegaGameBox first. An existing entry of any type is returned unchanged.
     */
    public static File getOrCreateSubDir(File rootDir, String subDirName) {
        File subDir = new File(rootDir, subDirName);
        if (FileUtils.isExistingFile(subDir)) {
            return subDir;
        }
        subDir.mkdir();
        return subDir;
    }

    /**
     * Builds MegaGameBox/<platform>/<subDir>/<name> without touching the disk. Neo Geo and MAME
     * use the alternate file name unchanged. Every other platform puts "MegaGameBox" directly in
     * front of getFileName, with no separator.
     */
    public static String getGamePath(CommonHelper helper) {
        File filesDir = Environment.getExternalStorageDirectory();
        filesDir = new File(filesDir, "MegaGameBox");

        File gameDir = new File(filesDir, helper.getPlatform());
        gameDir = new File(gameDir, helper.getSubDir());
        File gameFile;
        if ("Neo Geo".equalsIgnoreCase(helper.getPlatform()) ||
                "MAME".equalsIgnoreCase(helper.getPlatform())) {
            gameFile = new File(gameDir, helper.getAltFileName());
        } else {
            gameFile = new File(gameDir, "MegaGameBox" + helper.getFileName());
        }

        return gameFile.getAbsolutePath();
    }

    /**
     * Keeps the leading slash, so "/roms/a.zip" gives "/a.zip". With no slash, the whole source is
     * returned.
     */
    public static String getFileName(String source) {
        try {
            return source.substring(source.lastIndexOf("/"));
        } catch (Error | Exception e) {
            return source;
        }
    }


    /**
     * Divides by 1024 while the value is above 1024, stopping at TB. So 1536 gives " 1.50 KB",
     * while exactly 1024 stays " 1024.00 B". The decimal separator follows the default locale.
     */
    public static String formatSize(float size) {
        String unit[] = {"B", "KB", "MB", "GB", "TB"};
        int index = 0;
        while (size > 1024 && index < 4) {
            size /= 1024.0;
            index++;
        }

        return String.format(Locale.getDefault(), " %.2f %s",size,unit[index]);
    }

    public static File getAppDir(String subDirName) {
        return FileUtils.getOrCreateSubDir(getOrCreateSubDir(Environment.getExternalStorageDirectory(), "MegaGameBox"), subDirName);
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists();
    }


    /**
     * Whitespace is judged by Character.isWhitespace, so a string of only spaces and tabs is
     * blank, as are null and empty.
     */
    public static boolean isBlank(String str) {
        int strLen = 0;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A whitespace-only path passes the isEmpty check, but toFileOrNull turns it into null, so the
     * result is false.
     */
    public static boolean pathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return isExistingFile(toFileOrNull(path));
    }


    /**
     * Copies in 8 KB chunks; append false replaces existing content. inputStream is closed in
     * every case, so callers must not reuse it.
     */
    public static boolean writeStreamToFile(File file, InputStream inputStream, boolean append) {
        // Even when the target cannot be made a file, the stream is closed here before returning
        // false.
        if (file == null || !FileUtils.ensureFile(file)) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        if (inputStream == null) {
            return false;
        }
        BufferedOutputStream bufferedOutputStream = null;
        // succeed becomes true only after the whole stream is copied. A read or write failure
        // leaves a partly written file and returns false.
        boolean succeed = false;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                bufferedOutputStream.write(buf, 0, len);
            }
            succeed = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return succeed;
    }

    public static boolean writeStreamToPath(String path, InputStream inputStream, boolean append) {
        // A blank path becomes a null File, which writeStreamToFile rejects after closing the
        // stream.
        return writeStreamToFile(toFileOrNull(path), inputStream, append);
    }

}
