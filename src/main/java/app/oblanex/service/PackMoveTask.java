package app.oblanex.service;

import app.core.support.Provider;
import playcore.settings.SettingsStore;
import com.google.android.play.core.assetpacks.bv;
import java.io.File;
import java.util.concurrent.Executor;

/**
 * Final step of an asset pack update: moves the merged pack files and their metadata into
 * their final locations, then updates the stored progress, tracker and pack state.
 */
public final class PackMoveTask {

  public final Provider<AssetPackService> service;
  public final AssetPackStorage packStorage;
  public final ExtractorSessionStore sessionStore;
  public final Provider<Executor> executorProvider;
  public final ProgressTracker progressTracker;
  public final SettingsStore settingsStore;

  public PackMoveTask(
      AssetPackStorage packStorage,
      Provider<AssetPackService> service,
      ExtractorSessionStore sessionStore,
      Provider<Executor> executorProvider,
      ProgressTracker progressTracker,
      SettingsStore settingsStore) {
    this.packStorage = packStorage;
    this.service = service;
    this.sessionStore = sessionStore;
    this.executorProvider = executorProvider;
    this.progressTracker = progressTracker;
    this.settingsStore = settingsStore;
  }

  /**
   * Steps run in a fixed order. A failed move throws bv with the session id before the pack is
   * completed or any tracker or status update is made.
   */
  public final void movePackFiles(PackMoveInfo info) {
    File packFilesDir = packStorage.getPacksDir(info.packName, info.appVersionCode, info.packVersion);
    File sliceMetadataDir =
        packStorage.getSliceMetadataDir(info.packName, info.appVersionCode, info.packVersion);
    // Both source directories must exist before anything is moved. Otherwise the method fails
    // without changing anything on disk.
    if (!packFilesDir.exists() || !sliceMetadataDir.exists()) {
      throw new bv(
          String.format("Cannot find pack files to move for pack %s.", info.packName),
          info.sessionId);
    }
    File installedVersionDir =
        packStorage.getInstalledVersionDir(info.packName, info.appVersionCode, info.packVersion);
    // If the pack-file rename fails, the metadata has not been moved yet.
    installedVersionDir.mkdirs();
    if (!packFilesDir.renameTo(installedVersionDir)) {
      throw new bv("Cannot move merged pack files to final location.", info.sessionId);
    }
    // The return value of delete is ignored, so a missing merge.tmp is not an error.
    new File(
            packStorage.getInstalledVersionDir(
                info.packName, info.appVersionCode, info.packVersion),
            "merge.tmp")
        .delete();
    File metadataDir =
        packStorage.getMetadataDir(info.packName, info.appVersionCode, info.packVersion);
    metadataDir.mkdirs();
    // This runs only after the pack files are in place. If it fails, they stay in the installed
    // location.
    if (!sliceMetadataDir.renameTo(metadataDir)) {
      throw new bv("Cannot move metadata files to final location.", info.sessionId);
    }
    // Cleanup runs on the executor, so this method does not wait for it. The flag selects
    // per-version cleanup or markStaleVersions.
    if (settingsStore.isAssetOnlyUpdates()) {
      this.executorProvider
          .get()
          .execute(() -> packStorage.cleanStaleFiles(info.packName, info.appVersionCode, info.packVersion));
    } else {
      this.executorProvider.get().execute(packStorage::markStaleVersions);
    }
    // The pack is completed, its tracker reset and its state reported only after both moves
    // succeed. The status notification comes last.
    this.sessionStore.completePackLocked(info.packName, info.appVersionCode, info.packVersion);
    this.progressTracker.reset(info.packName);
    this.service.get().notifyModuleCompleted(info.sessionId, info.packName);
  }
}
