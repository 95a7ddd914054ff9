/*
 * Filename filter that accepts a name when MetadataFileNames.isMetadataFile approves it, ignoring
 * the directory; INSTANCE is a shared instance that holds no state.
 */
package app.oblanex.service;

import java.io.File;
import java.io.FilenameFilter;

public final class MetadataFileFilter implements FilenameFilter {

    public static final FilenameFilter INSTANCE = new MetadataFileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        return MetadataFileNames.isMetadataFile(name);
    }
}
