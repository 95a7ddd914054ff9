/*
 * Chooses which AssetPackService to hand out, based on the app's manifest meta-data. It uses the
 * local testing service when a testing directory is declared and AssetPackServiceImpl otherwise.
 * Both suppliers are wrapped as providers, but get() is called only on the one chosen.
 */
package app.oblanex.service;

import android.content.Context;

import app.core.support.ComponentUtil;
import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

/**
 * Provider of asset pack service based on local testing.
 */
public final class AssetPackServiceFactory implements Supplier {
  public final Supplier<Context> contextProvider;
  public final Supplier<AssetPackServiceImpl> playStoreServiceProvider;
  public final Supplier<LocalTestingAssetPackService> localTestingServiceProvider;

  public AssetPackServiceFactory(Supplier<Context> contextProvider, Supplier<AssetPackServiceImpl> playStoreServiceProvider, Supplier<LocalTestingAssetPackService> localTestingServiceProvider) {
    this.contextProvider = contextProvider;
    this.playStoreServiceProvider = playStoreServiceProvider;
    this.localTestingServiceProvider = localTestingServiceProvider;
  }

  @Override
  public final Object get() {
    // The context and meta-data are read on every get(), so the choice is made again on each call
    // rather than cached.
    Context context = contextProvider.get();
    Provider<AssetPackServiceImpl> playStoreProvider = ProviderUtils.toProvider(playStoreServiceProvider);
    Provider<LocalTestingAssetPackService> localTestingProvider = ProviderUtils.toProvider(localTestingServiceProvider);
    AssetPackService assetPackService;
    // A non-null testing dir selects the LocalTestingAssetPackService. Without one, the
    // AssetPackServiceImpl is used.
    if (LocalTestingDirReader.getLocalTestingDir(context) != null) {
      assetPackService = localTestingProvider.get();
    } else {
      assetPackService = playStoreProvider.get();
    }
    // Rejects a null result from whichever supplier was chosen, rather than returning a null
    // service to callers.
    ComponentUtil.checkNotNull(assetPackService);
    return assetPackService;
  }
}
