/*
 * Adapts an AssetPackStorage into a Runnable whose run() calls markStaleVersions(), so that step
 * can be passed to code that takes a Runnable.
 */
package app.oblanex.service;

public final class CallbackRunnable implements Runnable {
    public final AssetPackStorage delegate;

    public CallbackRunnable(AssetPackStorage delegate) {
        this.delegate = delegate;
    }

    public static Runnable wrap(AssetPackStorage delegate) {
        return new CallbackRunnable(delegate);
    }

    @Override
    public void run() {
        delegate.markStaleVersions();
    }
}
