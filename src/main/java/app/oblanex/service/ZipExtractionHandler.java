/*
 * Writes one pack's slices out as files by reading them as a single ZIP stream. The verified and
 * unverified slice directories are opened together as one archive. Entries are read in order, and
 * each file entry is written under the pack's _packs directory. Every IOException becomes bv with
 * the session id, and the checkpoint is then left unwritten.
 */
package app.oblanex.service;

import com.google.android.play.core.assetpacks.bv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Merges a pack's verified slices, read as one ZIP archive, into its _packs directory: stored
 * entries are copied, deflated ones inflated. The merge checkpoint then records it as done.
 */
public final class ZipExtractionHandler {
    public final AssetPackStorage storage;

    public ZipExtractionHandler(AssetPackStorage storage) {
        this.storage = storage;
    }

    public final void handle(SliceMergeInfo entry) {
        // Only the parent directories are used; the slice id just picks a path inside them.
        File verifiedDir = storage.getVerifiedSliceFile(entry.packName, entry.appVersionCode, entry.packVersion, entry.sliceId).getParentFile();
        File unverifiedDir = storage.getUnverifiedSliceFile(entry.packName, entry.appVersionCode, entry.packVersion, entry.sliceId).getParentFile();
        File packsDir = storage.getPacksDir(entry.packName, entry.appVersionCode, entry.packVersion);
        try (VirtualizedSliceArchive archive = new VirtualizedSliceArchive(verifiedDir, unverifiedDir);
             ZipEntryStream zip = new ZipEntryStream(archive.openStream())) {
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry header = zip.getNextEntry();
                // The loop ends at the archive end, or on an entry with no name or one marked
                // partial. In each case control goes on to write the merge checkpoint.
                if (header.getName() == null || header.isEndOfArchive() || header.isPartial()) {
                    break;
                }
                if (header.isDirectory()) {
                    continue;
                }
                File target = new File(packsDir, header.getName());
                // Canonical paths resolve ".." and links, so a name such as "../x" that lands
                // outside packsDir is refused. The added separator stops a sibling such as
                // "packs2" from matching the prefix "packs".
                String base = packsDir.getCanonicalPath() + File.separator;
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new bv("Entry is outside of the target directory: " + header.getName(), entry.sessionId);
                }
                target.getParentFile().mkdirs();
                // Inflater(true) reads raw deflate data with no zlib header, the form ZIP entries
                // use. Stored entries are read straight from the entry stream.
                Inflater inflater = header.isStored() ? null : new Inflater(true);
                InputStream body = inflater == null ? zip : new InflaterInputStream(zip, inflater);
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // Copying stops as soon as read returns 0 or less.
                    while ((read = body.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    if (inflater != null) {
                        // end() frees the inflater's native memory, and it runs even when writing
                        // the entry fails.
                        inflater.end();
                    }
                }
            }
            storage.writeMergeCheckpoint(entry.packName, entry.appVersionCode, entry.packVersion, 1);
        } catch (IOException e) {
            throw new bv(String.format("Error merging slices of pack %s: %s", entry.packName, e), entry.sessionId);
        }
        // This runs only when the merge did not throw, so no metadata directory is created after a
        // failed merge.
        storage.getSliceMetadataDir(entry.packName, entry.appVersionCode, entry.packVersion).mkdirs();
    }
}
