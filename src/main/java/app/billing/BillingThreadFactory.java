/*
 * Wraps the platform default factory: each thread is created by it and then renamed using a
 * counter that belongs to this factory.
 */
package app.billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** ThreadFactory that names its threads "PlayBillingLibrary-" followed by a running number. */
public final class BillingThreadFactory implements ThreadFactory {

  public final ThreadFactory defaultFactory;
  public final AtomicInteger threadCount;

  public BillingThreadFactory(BillingClientImpl client) {
    defaultFactory = Executors.defaultThreadFactory();
    // Starts at 1, so the first thread is named PlayBillingLibrary-1 and the second
    // PlayBillingLibrary-2.
    threadCount = new AtomicInteger(1);
  }

  @Override
  public final Thread newThread(Runnable r) {
    Thread t = defaultFactory.newThread(r);
    // getAndIncrement keeps the numbers distinct when threads are requested concurrently.
    int n = threadCount.getAndIncrement();
    t.setName("PlayBillingLibrary-" + n);
    return t;
  }
}
