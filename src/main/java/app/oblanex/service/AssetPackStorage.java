/*
 * Manages pack directories on disk. Path builders compose every file location from the pack name,
 * app version code and pack version, and the other methods scan, prune, read or delete those
 * trees. findHighestVersion parses directory names as numbers, and most lookups and cleanups use
 * it to pick the newest version. The current app version code is fetched from AppVersionSource on
 * each call, so installed-pack queries resolve against whatever value it reports at that moment.
 * Merge progress is kept as a count in a properties file under the temporary tree.
 */
package app.oblanex.service;

import android.content.Context;

import androidx.annotation.Nullable;

import app.core.support.PlayCoreLogger;
import app.core.support.ThrowableUtil;

import com.google.android.play.core.assetpacks.bv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Lays out pack files under filesDir/oblanex. Installed packs live at
 * <pack>/<appVersion>/<packVersion>. Work in progress lives under
 * _tmp/<pack>/<appVersion>/<packVersion>.
 */
public final class AssetPackStorage {

    public static final PlayCoreLogger logger =
            new PlayCoreLogger("AssetPackStorage");

    public final Context context;
    /**
     * Queried every time the current app version code is needed; the value is not cached here.
     */
    public final AppVersionSource appVersionSource;

    public static long findHighestVersionWarn(File dir) {
        return findHighestVersion(dir, true);
    }

    public static long findHighestVersionQuiet(File dir) {
        return findHighestVersion(dir, false);
    }

    /**
     * Returns the numerically largest entry name in dir, skipping stale.tmp, or -1 if dir is
     * absent or has no usable names. Example: entries 3, 12 and stale.tmp give the list [3, 12],
     * which sorts as numbers to 12, whereas a string sort would pick 3.
     */
    public static long findHighestVersion(File dir, boolean warnMultipleVersions) {
        if (!dir.exists()) {
            return -1L;
        }
        List<Long> versions = new ArrayList<>();
        // The count includes stale.tmp and any other entry, so a single version beside a marker
        // still triggers the warning.
        if (warnMultipleVersions && dir.listFiles().length > 1) {
            logger.logWarning("Multiple pack versions found, using highest version code.");
        }
        // A non-numeric name ends the loop at that point; names added before it are still used and
        // later ones are ignored.
        try {
            for (File file : dir.listFiles()) {
                if (!file.getName().equals("stale.tmp")) {
                    versions.add(Long.valueOf(file.getName()));
                }
            }
        } catch (NumberFormatException e) {
            logger.logException(e, "Corrupt asset pack directories.");
        }
        if (versions.isEmpty()) {
            return -1L;
        }
        Collections.sort(versions);
        return versions.get(versions.size() - 1);
    }

    /**
     * Deletes each installed pack that is not in activePackNames, unless its highest app-version
     * directory equals the current app version code. Example: with app version 7, an inactive pack
     * whose highest directory is 6 is removed entirely, while one whose highest is 7 is kept.
     */
    public final void removeStalePacks(List<String> activePackNames) {
        int appVersionCode = appVersionSource.getVersionCode();
        for (File packDir : listInstalledPackDirs()) {
            if (!activePackNames.contains(packDir.getName())) {
                if (findHighestVersionWarn(packDir) != appVersionCode) {
                    deleteRecursively(packDir);
                }
            }
        }
    }

    /**
     * Lives in the temporary tree under _packs, at _tmp/<pack>/<app>/<packVer>/_packs/merge.tmp.
     */
    public final File getMergeTmpFile(String packName, int appVersion, long packVersion) {
        return new File(getPacksDir(packName, appVersion, packVersion), "merge.tmp");
    }

    /**
     * Resolves into the slice's metadata directory in the temporary tree, beside the file from
     * getExtCheckpointFile.
     */
    public final File getCheckpointFile(String packName, int appVersion, long packVersion, String sliceName) {
        return new File(getSliceDir(packName, appVersion, packVersion, sliceName), "checkpoint.dat");
    }

    /**
     * Keeps only the appVersion directory and a stale.tmp entry at the pack level, then keeps only
     * the packVersion entry inside appVersion. Example: for appVersion 5 and packVersion 2, pack/4
     * and pack/5/1 are deleted while pack/5/2 stays; nothing happens if the pack directory is
     * missing.
     */
    public final void cleanStaleFiles(String packName, int appVersion, long packVersion) {
        File packDir = getPackDir(packName);
        if (!packDir.exists()) {
            return;
        }
        for (File versionDir : packDir.listFiles()) {
            if (!versionDir.getName().equals(String.valueOf(appVersion)) &&
                !versionDir.getName().equals("stale.tmp")) {
                deleteRecursively(versionDir);
            } else if (versionDir.getName().equals(String.valueOf(appVersion))) {
                for (File targetVersionDir : versionDir.listFiles()) {
                    if (!targetVersionDir.getName().equals(String.valueOf(packVersion))) {
                        deleteRecursively(targetVersionDir);
                    }
                }
            }
        }
    }

    public AssetPackStorage(Context context, AppVersionSource appVersionSource) {
        this.context = context;
        this.appVersionSource = appVersionSource;
    }

    public final void deleteAllPacks() {
        deleteRecursively(getOblaNexDir());
    }

    /**
     * The long result is cast to int, so a missing pack yields -1.
     */
    public final int getLatestVersionCode(String packName) {
        return (int) findHighestVersionWarn(getPackDir(packName));
    }

    public final long getLatestPackVersion(String packName) {
        // Looks up the highest pack version under the highest app-version directory, giving -1
        // when either level is missing.
        return findHighestVersionWarn(getPackCodeDir(packName, getLatestVersionCode(packName)));
    }

    /**
     * For each installed pack, keeps only its highest app-version directory and marks it with
     * stale.tmp when it differs from the current app version code. It then keeps only the highest
     * pack version inside each remaining entry.
     */
    public final void markStaleVersions() {
        for (File packDir : listInstalledPackDirs()) {
            if (packDir.listFiles() != null) {

                removeOldVersions(packDir);

                // The quiet variant skips the multiple-versions warning.
                long highestVersion = findHighestVersionQuiet(packDir);
                if (appVersionSource.getVersionCode() != highestVersion) {
                    File stalePackDirMarker =
                            new File(new File(packDir, String.valueOf(highestVersion)), "stale.tmp");
                    try {
                        // A failure is only logged, and createNewFile leaves an existing marker as
                        // it is.
                        stalePackDirMarker.createNewFile();
                    } catch (IOException ex) {
                        logger.logError("Could not write staleness marker.");
                    }
                }

                // Lists packDir again after pruning; a stale.tmp file here has no listing, so
                // removeOldVersions does nothing for it.
                for (File versionDir : packDir.listFiles()) {
                    removeOldVersions(versionDir);
                }
            }
        }
    }

    /**
     * Keys come from getInstalledPacks, so only packs with an assets directory for the current app
     * version are included, each mapped to its getLatestPackVersion result.
     */
    public final Map<String, Long> getInstalledPackVersions() {
        Map<String, Long> packVersions = new HashMap();
        for (String packName : getInstalledPacks().keySet()) {
            packVersions.put(packName, getLatestPackVersion(packName));
        }
        return packVersions;
    }

    /**
     * Does nothing when the temporary version directory does not exist.
     */
    public final void deletePackTmpVersion(String packName, int appVersion, long packVersion) {
        if (!getTmpPackVersionDir(packName, appVersion, packVersion).exists()) {
            return;
        }
        deleteRecursively(getTmpPackVersionDir(packName, appVersion, packVersion));
    }

    /**
     * Removes oblanex/<pack>/<app>/<packVer> and everything in it, if present.
     */
    public final void deleteInstalledPackVersion(String packName, int appVersion, long packVersion) {
        if (!getInstalledVersionDir(packName, appVersion, packVersion).exists()) {
            return;
        }
        deleteRecursively(getInstalledVersionDir(packName, appVersion, packVersion));
    }

    /**
     * Returns 0 when no checkpoint exists. Otherwise it returns the stored numberOfMerges and
     * throws bv if the key is missing or is not an integer.
     */
    public final int readMergeCheckpoint(String packName, int appVersion, long packVersion) throws IOException {
        File mergeTmpFile = getMergeTmpFile(packName, appVersion, packVersion);
        if (!mergeTmpFile.exists()) {
            return 0;
        }
        Properties properties = new Properties();
        FileInputStream mergeTmpFileInputStream = new FileInputStream(mergeTmpFile);
        try {
            properties.load(mergeTmpFileInputStream);
        } catch (Throwable th) {
            try {
                mergeTmpFileInputStream.close();
            } catch (Throwable closeError) {
                ThrowableUtil.addSuppressed(th, closeError);
            }
            throw th;
        }
        mergeTmpFileInputStream.close();
        if (properties.getProperty("numberOfMerges") == null) {
            throw new bv("Merge checkpoint file corrupt.");
        }
        try {
            return Integer.parseInt(properties.getProperty("numberOfMerges"));
        } catch (NumberFormatException e) {
            throw new bv("Merge checkpoint file corrupt.", e);
        }
    }

    /**
     * Parent directories are created first so that the first checkpoint can be written into a
     * fresh tree; an existing file is overwritten with only the new count.
     */
    public final void writeMergeCheckpoint(
            String packName, int appVersion, long packVersion, int numberOfMerges) throws IOException {
        File mergeTmpFile = getMergeTmpFile(packName, appVersion, packVersion);
        Properties properties = new Properties();
        properties.put("numberOfMerges", String.valueOf(numberOfMerges));
        mergeTmpFile.getParentFile().mkdirs();
        mergeTmpFile.createNewFile();
        try (FileOutputStream mergeTmpFileOutputStream = new FileOutputStream(mergeTmpFile)) {
            properties.store(mergeTmpFileOutputStream, null);
        }
    }

    @Nullable
    public final String getPackVersionPath(String packName) throws IOException {
        File packDir = new File(getOblaNexDir(), packName);
        if (!packDir.exists()) {
            logger.logDebug("Pack not found with pack name: %s", packName);
            return null;
        }
        File appVersionDir = new File(packDir, String.valueOf(appVersionSource.getVersionCode()));
        if (!appVersionDir.exists()) {
            logger.logDebug(
                    "Pack not found with pack name: %s app version: %s",
                    packName, appVersionSource.getVersionCode());
            return null;
        }
        File[] files = appVersionDir.listFiles();
        if (files == null) {
            logger.logDebug(
                    "No pack version found for pack name: %s app version: %s",
                    packName, appVersionSource.getVersionCode());
            return null;
        } else if (files.length == 0) {
            logger.logDebug(
                    "No pack version found for pack name: %s app version: %s",
                    packName, appVersionSource.getVersionCode());
            return null;
        } else {
            // files.length is already known to be nonzero here, so this branch means exactly one
            // entry.
            if (files.length <= 1) {
                return files[0].getCanonicalPath();
            }
            logger.logError(
                    "Multiple pack versions found for pack name: %s app version: %s",
                    packName, appVersionSource.getVersionCode());
            return null;
        }
    }

    /**
     * An IOException from any pack ends the scan, and the packs found before it are still
     * returned.
     */
    public final Map<String, AssetPackLocation> getInstalledPacks() {
        Map<String, AssetPackLocation> installedPacks = new HashMap();
        try {
            for (File packDir : listInstalledPackDirs()) {
                AssetPackLocation pack = loadInstalledPack(packDir.getName());
                if (pack != null) {
                    installedPacks.put(packDir.getName(), pack);
                }
            }
        } catch (IOException ex) {
            logger.logError("Could not process directory while scanning installed packs: %s", ex);
        }
        return installedPacks;
    }

    @Nullable
    public final AssetPackLocation loadInstalledPack(String packName) throws IOException {
        String packVersionPath = getPackVersionPath(packName);
        if (packVersionPath == null) {
            return null;
        }
        File packAssetsDir = new File(packVersionPath, "assets");
        if (packAssetsDir.isDirectory()) {
            return AssetPackLocation.create(packVersionPath, packAssetsDir.getCanonicalPath());
        }
        logger.logError("Failed to find assets directory: %s", packAssetsDir);
        return null;
    }

    /**
     * Lists every entry of oblanex except _tmp. The comparison uses canonical paths, so
     * differently spelled paths to _tmp are still excluded.
     */
    public final List<File> listInstalledPackDirs() {
        List<File> installedPacks = new ArrayList();
        try {
            if (getOblaNexDir().exists()) {
                if (getOblaNexDir().listFiles() != null) {
                    for (File packDir : getOblaNexDir().listFiles()) {
                        // getCanonicalPath can throw IOException, which ends the loop and returns
                        // the directories gathered so far.
                        if (!packDir.getCanonicalPath().equals(getTmpDir().getCanonicalPath())) {
                            installedPacks.add(packDir);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            logger.logError("Could not process directory while scanning installed packs. %s", ex);
        }
        return installedPacks;
    }

    /**
     * Acts only when dir has more than one entry, deleting every entry except the highest numeric
     * name and stale.tmp. Example: entries 1, 2 and stale.tmp leave 2 and stale.tmp; a plain file
     * has no listing, so nothing happens.
     */
    public static void removeOldVersions(File dir) {
        if ((dir.listFiles() != null) && (dir.listFiles().length > 1)) {
            long highestVersion = findHighestVersionQuiet(dir);
            for (File versionDir : dir.listFiles()) {
                if (!versionDir.getName().equals(String.valueOf(highestVersion))) {
                    if (!versionDir.getName().equals("stale.tmp")) {

                        deleteRecursively(versionDir);
                    }
                }
            }
        }
    }

    /**
     * Deletes children depth-first before the file itself, since File.delete fails on a non-empty
     * directory. It keeps going after a failure and returns false if any deletion failed.
     */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        boolean allDeleted = true;
        if (children != null) {
            for (File child : children) {
                allDeleted &= deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            return false;
        }
        return allDeleted;
    }

    public final File getTmpPackVersionDir(String packName, int appVersion, long packVersion) {
        // Example: pack p, app 5 and pack version 2 give filesDir/oblanex/_tmp/p/5/2.
        return new File(new File(new File(getTmpDir(), packName), String.valueOf(appVersion)), String.valueOf(packVersion));
    }

    public final File getOblaNexDir() {
        return new File(this.context.getFilesDir(), "oblanex");
    }

    public final File getTmpDir() {
        return new File(getOblaNexDir(), "_tmp");
    }

    public final File getSliceMetadataDir(String packName, int appVersion, long packVersion) {
        return new File(new File(getTmpPackVersionDir(packName, appVersion, packVersion), "_slices"), "_metadata");
    }

    public final File getExtCheckpointFile(String packName, int appVersion, long packVersion, String sliceName) {
        return new File(getSliceDir(packName, appVersion, packVersion, sliceName), "checkpoint_ext.dat");
    }

    public final File getSliceDir(String packName, int appVersion, long packVersion, String sliceName) {
        return new File(getSliceMetadataDir(packName, appVersion, packVersion), sliceName);
    }

    public final File getUnverifiedSliceFile(String packName, int appVersion, long packVersion, String sliceName) {
        return new File(new File(new File(getTmpPackVersionDir(packName, appVersion, packVersion), "_slices"), "_unverified"), sliceName);
    }

    public final File getVerifiedSliceFile(String packName, int appVersion, long packVersion, String sliceName) {
        return new File(new File(new File(getTmpPackVersionDir(packName, appVersion, packVersion), "_slices"), "_verified"), sliceName);
    }

    /**
     * Unlike the slice paths, this sits in the installed tree, at
     * oblanex/<pack>/<app>/<packVer>/_metadata.
     */
    public final File getMetadataDir(String packName, int appVersion, long packVersion) {
        return new File(getInstalledVersionDir(packName, appVersion, packVersion), "_metadata");
    }

    public final File getPacksDir(String packName, int appVersion, long packVersion) {
        return new File(getTmpPackVersionDir(packName, appVersion, packVersion), "_packs");
    }

    public final File getInstalledVersionDir(String packName, int appVersion, long packVersion) {
        return new File(getPackCodeDir(packName, appVersion), String.valueOf(packVersion));
    }

    public final File getPackCodeDir(String packName, int appVersion) {
        return new File(getPackDir(packName), String.valueOf(appVersion));
    }

    public final File getPackDir(String packName) {
        return new File(getOblaNexDir(), packName);
    }
}
