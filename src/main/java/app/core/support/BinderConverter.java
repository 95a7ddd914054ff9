/*
 * Turns a raw IBinder into a typed interface, as ConnectedTask does.
 */
package app.core.support;

import android.os.IBinder;

public interface BinderConverter<T> {
    T convert(IBinder iBinder);
}
