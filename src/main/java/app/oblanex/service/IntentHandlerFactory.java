package app.oblanex.service;

import app.core.support.Supplier;

/**
 * 提供 IntentHandler 实例
 */
public final class IntentHandlerFactory implements Supplier {
    /**
     * Each call, including each get, returns a new instance.
     */
    public static IntentHandler create() {
        return new IntentHandler();
    }

    /**
     * 获取新的 IntentHandler 实例
     * @return IntentHandler 实例
     */
    @Override
    public final Object get() {
        return create();
    }
}
