/*
 * Receives two incoming binder calls, one clearing all stored packs and one starting extraction,
 * and answers each through the given callback. Both calls first run the two CallerVerifier checks
 * against the held context. If either check fails, the callback gets onFailed with an empty Bundle
 * and storage is not touched. Deletion is handed to AssetPackStorage and extraction to the
 * service.
 */
package app.oblanex.service;

import app.core.support.AssetPackCallback;
import app.core.support.BinderStubBase;
import app.core.support.CallerVerifier;
import app.core.support.PlayCoreLogger;

import android.content.Context;
import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

public final class AssetPackServiceBinder extends BinderStubBase {
    public final PlayCoreLogger logger;
    public final Context context;
    public final AssetPackExtractionService service;
    public final AssetPackStorage assetPackStorage;

    public AssetPackServiceBinder(
            Context context,
            AssetPackExtractionService service,
            AssetPackStorage assetPackStorage) {
        this.logger = new PlayCoreLogger("AssetPackExtractionService");
        this.context = context;
        this.service = service;
        this.assetPackStorage = assetPackStorage;
    }

    @Override
    public final void clearAssetPackStorage(AssetPackCallback callback) {
        logger.logDebug("clearAssetPackStorage AIDL call");
        if (!CallerVerifier.isPlayPackage(this.context) || !CallerVerifier.isSignatureValid(this.context)) {
            callback.onFailed(new Bundle());
            return;
        }
        // Deletes the whole oblanex tree, so every installed and in-progress pack is lost;
        // onStorageCleared is sent only after that call returns.
        this.assetPackStorage.deleteAllPacks();
        callback.onStorageCleared(new Bundle());
    }

    @Override
    public final void updateServiceState(Bundle param, AssetPackCallback callback) {
        logger.logDebug("updateServiceState AIDL call");
        // On rejection the callback receives onFailed first, and stopExtraction then runs on the service.
        if (CallerVerifier.isPlayPackage(this.context) && CallerVerifier.isSignatureValid(this.context)) {
            // The Bundle returned by startExtraction is passed straight to onServiceUpdated along
            // with a fresh empty Bundle.
            callback.onServiceUpdated(this.service.startExtraction(param), new Bundle());
        } else {
            callback.onFailed(new Bundle());
            this.service.stopExtraction();
        }
    }
}
