package app.oblanex.service;

import android.content.Context;

import app.core.support.ComponentUtil;
import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

/**
 * Provider of asset pack service based on local testing.
 */
public final class TestingAwareManagerProvider implements Supplier {
  public final Supplier<Context> contextProvider;
  public final Supplier<AssetPackServiceImpl> localStateProvider;
  public final Supplier<DiskCache> remoteStateProvider;

  public TestingAwareManagerProvider(Supplier<Context> contextProvider, Supplier<AssetPackServiceImpl> localStateProvider, Supplier<DiskCache> remoteStateProvider) {
    this.contextProvider = contextProvider;
    this.localStateProvider = localStateProvider;
    this.remoteStateProvider = remoteStateProvider;
  }

  @Override
  public final Object get() {
    Context context = contextProvider.get();
    // Both are wrapped, but get() is called only on the one selected below.
    Provider localProvider = ProviderUtils.toProvider(localStateProvider);
    Provider remoteProvider = ProviderUtils.toProvider(remoteStateProvider);
    AssetPackService assetPackService;
    // A non-null testing dir selects the DiskCache. Without one, the
    // AssetPackServiceImpl is used. Either must implement AssetPackService, or the cast fails at
    // runtime.
    if (LocalTestingDirReader.getLocalTestingDir(context) != null) {
      assetPackService = (AssetPackService) remoteProvider.get();
    } else {
      assetPackService = (AssetPackService) localProvider.get();
    }
    ComponentUtil.checkNotNull(assetPackService);
    return assetPackService;
  }
}
