/*
 * Supplies the AssetPackManager from packProvider, but first enables the extraction service
 * component and the dialog wrapper activity for the package of the supplied context.
 */
package app.oblanex.service;

import app.core.support.ComponentUtil;
import app.core.support.Supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

public final class ExtractionServiceProvider implements Supplier<AssetPackManager> {
    public final Supplier<AssetPackManager> packProvider;
    public final Supplier<Context> contextProvider;

    public ExtractionServiceProvider(
            Supplier<AssetPackManager> packProvider,
            Supplier<Context> contextProvider) {
        this.packProvider = packProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final AssetPackManager get() {
        AssetPackManager packManager = this.packProvider.get();
        Context context = this.contextProvider.get();

        // The components are enabled before packManager is checked, so they are enabled even when
        // the manager turns out to be null.
        ComponentUtil.setComponentEnabledState(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.assetpacks.AssetPackExtractionService"), PackageManager.GET_SERVICES);
        PlayCoreDialogWrapperActivity.enableComponent(context);
        ComponentUtil.checkNotNull(packManager);

        return packManager;
    }
}
