/*
 * Supplies a new ExtractorImpl on each get call. The stored AssetPackService supplier is converted
 * into a Provider through ProviderUtils before being handed to the constructor.
 */
package app.oblanex.service;

import app.core.support.Provider;
import app.core.support.ProviderUtils;
import app.core.support.Supplier;

/**
 * ExtractorImpl实例的提供者
 */
public final class ExtractorImplFactory implements Supplier {
    public final Supplier<AssetPackService> provider;

    public ExtractorImplFactory(Supplier<AssetPackService> assetPackServiceProvider) {
        this.provider = assetPackServiceProvider;
    }

    /**
     * 通过提供者获取ExtractorImpl实例
     * @return ExtractorImpl实例
     */
    @Override
    public final Object get() {
        Provider assetPackService = ProviderUtils.toProvider(this.provider);
        return new ExtractorImpl(assetPackService);
    }
}
