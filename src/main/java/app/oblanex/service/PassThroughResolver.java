package app.oblanex.service;

/**
 * Returns the given status unchanged and ignores packName. Being stateless, it is shared through
 * INSTANCE.
 */
public final class PassThroughResolver implements IntResolver {
    public static final IntResolver INSTANCE = new PassThroughResolver();

    @Override
    public final int resolve(int status, String packName) {
        return status;
    }
}
