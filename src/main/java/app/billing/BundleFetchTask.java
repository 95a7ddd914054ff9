/*
 * Its call does no work and returns a null Bundle.
 */
package app.billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BundleFetchTask implements Callable<Bundle> {

  @Override
  public Bundle call() throws Exception { return null; }
}
