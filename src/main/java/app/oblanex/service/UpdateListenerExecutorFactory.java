/*
 * A ThreadFactory that gives every thread it creates the name "UpdateListenerExecutor"; one shared
 * instance is kept in INSTANCE.
 */
package app.oblanex.service;

import java.util.concurrent.ThreadFactory;

public final class UpdateListenerExecutorFactory implements ThreadFactory {
    public static final ThreadFactory INSTANCE = new UpdateListenerExecutorFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "UpdateListenerExecutor");
    }
}
