package app.oblanex.service;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Map;

/**
 * Represents an asset pack service that allows downloading and managing asset packs.
 */
public interface AssetPackService {

    void removePacks(List<String> packNames);

    /**
     * AssetPackManager passes storage.getInstalledPackVersions() here. The resulting string list
     * is handed to a ListSuccessCallback over storage.
     */
    Task<List<String>> syncPacks(Map<String, Long> assetModulesVersions);

    Task<ParcelFileDescriptor> openPackFile(int state, String assetPackName, String assetModuleName, int fileId);

    void download(int state, String assetPackName, String assetModuleName, int fileId);

    void notifyStatus(int state, String assetPackName);

    void cancel(int state);

    void reset();
}
