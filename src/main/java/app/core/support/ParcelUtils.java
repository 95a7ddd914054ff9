/*
 * Helpers that encode a nullable parcelable as an int flag, 1 or 0, followed by the object, and
 * that write interfaces as binders.
 */
package app.core.support;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // A flag of 0 decodes as null; any other value reads the object with the creator.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        // Always writes the presence flag, so the parcelable must be non-null.
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        // The interface object itself is cast to IBinder, so it must also be a binder.
        parcel.writeStrongBinder((IBinder) iInterface);
    }
}
