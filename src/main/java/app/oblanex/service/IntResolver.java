package app.oblanex.service;

/**
 * Maps a pack's status, given with the pack's name, to the status to report.
 */
public interface IntResolver {

    int resolve(int status, String packName);
}
