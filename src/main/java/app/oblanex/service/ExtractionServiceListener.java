/*
 * Callback interface that receives the AssetPackExtractionService once it is ready.
 */
package app.oblanex.service;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

public interface ExtractionServiceListener {
    void onServiceReady(AssetPackExtractionService assetPackExtractionService);
}
