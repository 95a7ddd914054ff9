package app.core.support;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Service side of the asset-pack extraction interface the Play Store calls: 2 updateServiceState,
 * 3 clearAssetPackStorage. Each reply goes to the caller's callback binder.
 */
public abstract class BinderStubBase extends BinderStub {

    protected BinderStubBase() {
        super("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService");
    }

    public abstract void updateServiceState(Bundle bundle, AssetPackCallback callback);

    public abstract void clearAssetPackStorage(AssetPackCallback callback);

    @Override
    protected boolean dispatch(int code, Parcel data) {
        if (code == 2) {
            Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
            updateServiceState(bundle, new AssetPackCallbackProxy(data.readStrongBinder()));
            return true;
        }
        if (code == 3) {
            clearAssetPackStorage(new AssetPackCallbackProxy(data.readStrongBinder()));
            return true;
        }
        return false;
    }
}
