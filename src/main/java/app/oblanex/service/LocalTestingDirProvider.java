package app.oblanex.service;

import android.content.Context;

import androidx.annotation.Nullable;

import app.core.support.Supplier;

/**
 * Provides the local testing directory based on the context provider.
 */
public final class LocalTestingDirProvider implements Supplier {

  public final Supplier<Context> contextProvider;

  public LocalTestingDirProvider(Supplier<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  @Nullable
  public final Object get() {
    // Returns null when no testing dir is configured.
    return LocalTestingDirReader.getLocalTestingDir(contextProvider.get());
  }
}
