package app.oblanex.service;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists slice files in archive order.
 */
public final class SliceArchiveFiles {

    /** The files of the first directory by name, then those of the second; a missing one adds none. */
    public static List<File> listSlices(File first, File second) {
        List<File> slices = new ArrayList<>();
        for (File dir : new File[] {first, second}) {
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && !MetadataFileNames.isMetadataFile(file.getName())) {
                    slices.add(file);
                }
            }
        }
        return slices;
    }
}
