package app.core.support;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference that keeps track of the identity hash code of a referent ensuring that the
 * reference can be used in lookup operations even after the referent is cleared.
 */
public final class IdentityWeakReference extends WeakReference<Throwable> {

  /** The identity hash code of the referenced object. */
  public final int identityHash;

  /**
   * Constructs a new identity weak reference to an object that is also registered with a reference
   * queue.
   *
   * @param referent the object to make a weak reference to
   * @param queue the ReferenceQueue to use to notify when the referent is collected
   */
  public IdentityWeakReference(Throwable referent, ReferenceQueue<Throwable> queue) {
    super(referent, queue);
    // The hash is captured now because get() returns null once the referent is collected, and the
    // map must still locate the entry to remove it.
    this.identityHash = System.identityHashCode(referent);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == null) {
      return false; // weak references are never equal to a null object
    }
    // Only an exact class match can be equal.
    if (obj.getClass() != IdentityWeakReference.class) {
      return false; // only identity weak references can equal each other
    }
    // A reference polled from the queue is the stored key object itself, so map removal succeeds
    // here even after clearing.
    if (this == obj) {
      return true;
    }
    // Identity, not equals(), of the throwables decides equality; a cleared reference never equals
    // a live one.
    IdentityWeakReference weakRef = (IdentityWeakReference) obj;
    // equal only when both the identity hashes and the current referents match
    return identityHash == weakRef.identityHash && get() == weakRef.get();
  }

  @Override
  public final int hashCode() {
    return identityHash;
  }
}
