/*
 * Supplies an Executor backed by a single-thread executor service whose threads come from
 * AssetPackBackgroundThreadFactory.THREAD_FACTORY. Because get delegates to createExecutor, every
 * call builds a new executor rather than reusing one.
 */
package app.oblanex.service;

import app.core.support.Supplier;
import app.core.support.ComponentUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutorProvider implements Supplier<Executor> {

    @Override
    public final Executor get() {
        return createExecutor();
    }

    public static Executor createExecutor() {
        ExecutorService executor = Executors.newSingleThreadExecutor(AssetPackBackgroundThreadFactory.THREAD_FACTORY);
        ComponentUtil.checkNotNull(executor);
        return executor;
    }
}
