/*
 * Task success listener that casts the result to a List and passes it to the storage's
 * removeStalePacks.
 */
package app.oblanex.service;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class ListSuccessCallback implements OnSuccessListener {
  public final AssetPackStorage storage;

  public ListSuccessCallback(AssetPackStorage storage) {
    this.storage = storage;
  }

  /**
   * Static factory for a listener bound to the given storage.
   */
  public static OnSuccessListener wrap(AssetPackStorage storage) {
    return new ListSuccessCallback(storage);
  }

  @Override
  public final void onSuccess(Object result) {
    storage.removeStalePacks((List) result);
  }
}
