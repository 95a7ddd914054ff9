/*
 * Holds a store, pack name, app version code and pack version; when called, it passes them to the
 * store's completePack.
 */
package app.oblanex.service;

/**
 * 资源包提取完成后的任务，调用 completePack 完成该资源包
 */
public final class PackCompletionTask implements Task {
    public final ExtractorSessionStore store;
    public final String packName;
    public final int appVersionCode;
    public final long packVersion;

    public PackCompletionTask(ExtractorSessionStore store, String packName, int appVersionCode, long packVersion) {
        this.store = store;
        this.packName = packName;
        this.appVersionCode = appVersionCode;
        this.packVersion = packVersion;
    }

    @Override
    public final Object call() {
        this.store.completePack(this.packName, this.appVersionCode, this.packVersion);
        // The task produces no value, so callers always receive null.
        return null;
    }
}
