/*
 * Binder interface that sends a package name, an extras bundle and a callback.
 */
package app.core.support;

import android.os.Bundle;
import android.os.IInterface;

public interface IInAppReviewService extends IInterface {

    void requestReview(String packageName, Bundle extras, ReviewCallback callback);
}
