/*
 * Holds one IntentHandlerFactory created at class load and returned by every getInstance() call.
 */
package app.oblanex.service;

/**
 * IntentHandlerFactory 的单例持有类
 */
public final class IntentHandlerFactoryHolder {
    public static final IntentHandlerFactory instance = new IntentHandlerFactory();

    public static IntentHandlerFactory getInstance() {
        return instance;
    }
}
