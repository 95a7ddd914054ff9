package app.oblanex.service;

import app.core.support.ProviderUtils;
import app.core.support.Supplier;

public final class MoveHandlerFactory implements Supplier {
  public final Supplier<AssetPackStorage> storageProvider;

  public final Supplier<AssetPackService> serviceProvider;

  public MoveHandlerFactory(
      Supplier<AssetPackStorage> storageProvider,
      Supplier<AssetPackService> serviceProvider) {
    this.storageProvider = storageProvider;

    this.serviceProvider = serviceProvider;
  }

  @Override
  public final Object get() {
    // Each call makes a new MoveHandler. Storage is fetched now, while the service is wrapped as a
    // Provider.
    return new MoveHandler(this.storageProvider.get(),
         ProviderUtils.toProvider(this.serviceProvider)
);
  }
}
