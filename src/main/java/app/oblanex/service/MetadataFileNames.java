package app.oblanex.service;

/**
 * Names of the files SliceMetadataManager writes beside the slices.
 */
public final class MetadataFileNames {

    public static boolean isMetadataFile(String name) {
        return name.matches("-?\\d+-(LFH|NAM)\\.dat") || name.equals("checkpoint.dat")
                || name.equals("checkpoint_ext.dat");
    }
}
