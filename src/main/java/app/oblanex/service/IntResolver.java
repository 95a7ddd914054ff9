package app.oblanex.service;

/**
 * Maps an int and an action string to an int.
 */
public interface IntResolver {

    int resolve(int context, String action);
}
