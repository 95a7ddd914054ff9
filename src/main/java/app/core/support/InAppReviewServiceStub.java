/*
 * Service-side base class. Its asInterface picks either the local implementation or a proxy for a
 * given binder.
 */
package app.core.support;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InAppReviewServiceStub extends BinderStub
        implements IInAppReviewService {

    public static IInAppReviewService asInterface(IBinder binder) {
        if (binder == null) {
            // A null binder yields null rather than a proxy.
            return null;
        }
        // A binder that holds a local interface under this descriptor returns it directly and
        // skips parceling. Any other binder is wrapped in an InAppReviewServiceProxy.
        IInterface iInterface = binder.queryLocalInterface(
                "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        return iInterface instanceof IInAppReviewService ?
                (IInAppReviewService) iInterface
                : new InAppReviewServiceProxy(binder);
    }

    protected InAppReviewServiceStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }
}
