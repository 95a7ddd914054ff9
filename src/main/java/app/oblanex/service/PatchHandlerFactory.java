package app.oblanex.service;

import app.core.support.ProviderUtils;
import app.core.support.Supplier;

public final class PatchHandlerFactory implements Supplier {
  public final Supplier<AssetPackStorage> storageProvider;

  public final Supplier<AssetPackService> serviceProvider;

  public PatchHandlerFactory(
      Supplier<AssetPackStorage> storageProvider,
      Supplier<AssetPackService> serviceProvider) {
    this.storageProvider = storageProvider;

    this.serviceProvider = serviceProvider;
  }

  @Override
  public final Object get() {
    // Each call makes a new PatchHandler. Storage is fetched now, while the service is wrapped as a
    // Provider.
    return new PatchHandler(this.storageProvider.get(),
         ProviderUtils.toProvider(this.serviceProvider)
);
  }
}
