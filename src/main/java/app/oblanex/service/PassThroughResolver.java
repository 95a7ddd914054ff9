package app.oblanex.service;

/**
 * Returns the given int unchanged and ignores action. Being stateless, it is shared through
 * INSTANCE.
 */
public final class PassThroughResolver implements IntResolver {
    public static final IntResolver INSTANCE = new PassThroughResolver();

    @Override
    public final int resolve(int context, String action) {
        return context;
    }
}
