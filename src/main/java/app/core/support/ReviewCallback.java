/*
 * Binder callback that receives a result as a single bundle.
 */
package app.core.support;

import android.os.Bundle;
import android.os.IInterface;

public interface ReviewCallback extends IInterface {

    void onResult(Bundle bundle);
}
