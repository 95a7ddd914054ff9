package app.core.support;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A storage of suppressed exceptions that does not create a memory leak, as the thrown exceptions
 * are only held by weak references.
 */
public final class SuppressedExceptionStorage {

  /**
   * The suppressed exceptions, keyed by weak references to the thrown exceptions. Entries whose
   * thrown exception has been collected are removed on the next lookup.
   */
  public final ConcurrentHashMap<IdentityWeakReference, List<Throwable>>
      suppressedByThrowable =
          new ConcurrentHashMap<IdentityWeakReference, List<Throwable>>(
              /* initialCapacity= */ 16, /* loadFactor= */ .75f, /* concurrencyLevel= */ 10);

  /** A queue used to remove stale entries from the map. */
  public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<Throwable>();

  /** Returns a list of suppressed exception for a given thrown exception. */
  public List<Throwable> listFor(Throwable target) {
    // Remove the entries whose thrown exception has been garbage collected.
    Reference<? extends Throwable> reference;
    // Stale keys are drained on every lookup rather than in a background thread.
    while ((reference = referenceQueue.poll()) != null) {
      suppressedByThrowable.remove(reference);
    }

    // The lookup key needs no queue; only keys stored in the map are registered with one.
    IdentityWeakReference weakRef = new IdentityWeakReference(target, null);
    // This temporary key matches a stored key only while the same throwable instance is alive.
    List<Throwable> list = suppressedByThrowable.get(weakRef);

    // When several threads race to insert, putIfAbsent keeps the first list and the others discard
    // theirs, so every caller shares one list per target.
    if (list != null) {
      return list;
    } else {
      // Enforce the use of ConcurrentHashMap methods as a plain get and then put is not thread
      // safe.
      List<Throwable> newList = new Vector<Throwable>(2);
      // putIfAbsent's return value is null if the key was absent, else the existing value.
      // Therefore, if the return value is null, we know we just added the vector.
      List<Throwable> existingList = suppressedByThrowable.putIfAbsent(
          new IdentityWeakReference(target, referenceQueue),
          newList);
      return existingList == null ? newList : existingList;
    }
  }
}
