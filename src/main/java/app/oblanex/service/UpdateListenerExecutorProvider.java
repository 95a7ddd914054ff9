/*
 * A Supplier whose get builds a new single-thread executor on UpdateListenerExecutorFactory
 * threads. Tasks on one executor run one at a time in submission order, and each get call returns
 * a separate executor.
 */
package app.oblanex.service;

import app.core.support.ComponentUtil;
import app.core.support.Supplier;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpdateListenerExecutorProvider implements Supplier {
    public UpdateListenerExecutorProvider() {

    }

    public static Executor createExecutor() {
        ExecutorService executor = Executors.newSingleThreadExecutor(UpdateListenerExecutorFactory.INSTANCE);
        ComponentUtil.checkNotNull(executor);
        return executor;
    }

    public final Object get() {
        return createExecutor();
    }
}
