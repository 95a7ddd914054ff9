/*
 * Presents the slice files listed from two directories as one continuous archive whose byte ranges
 * can be opened as streams. The constructor indexes each slice by its starting offset, and
 * getLength and openRange look slices up through that sorted index. A range spanning several
 * slices is served by chaining a stream skipped to the start, whole middle files and a
 * byte-limited last file.
 */
package app.oblanex.service;

import app.core.support.ContentStream;

import com.google.android.play.core.assetpacks.bv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public final class VirtualizedSliceArchive extends ContentStream {

    public final File firstDir;

    public final File secondDir;

    /**
     * Sorted map from each slice's starting offset to its file; floorKey finds the slice holding a
     * given offset.
     */
    public final NavigableMap<Long, File> offsetToFile;

    public VirtualizedSliceArchive(File first, File second) throws IOException {
        firstDir = first;
        secondDir = second;
        offsetToFile = new TreeMap<>();
        List<File> orderedFiles = SliceArchiveFiles.listSlices(first, second);
        // Rejecting an empty list here means lastEntry in getLength always finds an entry.
        if (orderedFiles.isEmpty()) {
            throw new bv(String.format("Virtualized slice archive empty for %s, %s", first, second));
        }
        // Key each slice by its starting offset in the virtual archive.
        long cumulative = 0L;
        for (File slice : orderedFiles) {
            offsetToFile.put(cumulative, slice);
            cumulative += slice.length();
        }
    }

    @Override
    public final long getLength() {
        // Length is the last slice's start plus its size; slices of 100 and 50 bytes give keys 0
        // and 100, so 150.
        Map.Entry<Long, File> last = offsetToFile.lastEntry();
        long key = last.getKey();
        File file = last.getValue();
        long length = file.length();
        return key + length;
    }

    @Override
    public final InputStream openRange(long start, long length) throws IOException {
        if (start < 0 || length < 0) {
            throw new bv(String.format("Invalid input parameters %s, %s", start, length));
        }
        long end = start + length;
        long maxLength = getLength();
        if (end > maxLength) {
            throw new bv(String.format("Trying to access archive out of bounds. Archive ends at: %s. Tried accessing: %s", maxLength, end));
        }
        // An end lying exactly on a slice boundary maps to the next slice, which then contributes
        // zero bytes.
        Long startKey = offsetToFile.floorKey(start);
        Long endKey = offsetToFile.floorKey(end);
        if (startKey.equals(endKey)) {
            InputStream firstStream = openSliceAt(start, startKey);
            return new LimitedInputStream(firstStream, length);
        }
        List<InputStream> streams = new ArrayList<>();
        // The first slice's stream is skipped to start and read to that slice's end.
        streams.add(openSliceAt(start, startKey));
        // Slices lying entirely inside the range are read whole.
        Collection<File> middleFiles = offsetToFile.subMap(startKey, false, endKey, false).values();
        if (!middleFiles.isEmpty()) {
            Enumeration<File> enumeration = Collections.enumeration(middleFiles);
            streams.add(new ConcatenatedFileStream(enumeration));
        }
        // Bytes before the last slice run from start to its offset; start 30 and length 100 over
        // slices 0:[100] and 100:[50] give end 130, consumed 70 and 30 bytes from the last slice.
        long consumed = endKey - start;
        long remaining = length - consumed;
        File lastFile = offsetToFile.get(endKey);
        FileInputStream lastStream = new FileInputStream(lastFile);
        LimitedInputStream limitedLast = new LimitedInputStream(lastStream, remaining);
        streams.add(limitedLast);
        Enumeration<InputStream> seq = Collections.enumeration(streams);
        return new SequenceInputStream(seq);
    }

    /**
     * Opens the slice at fileKey and skips to pos; a short skip means the file is smaller than the
     * index expects, so the stream is closed before the error.
     */
    public final InputStream openSliceAt(long pos, Long fileKey) throws IOException {
        File file = offsetToFile.get(fileKey);
        FileInputStream local = new FileInputStream(file);
        if (local.skip(pos - fileKey) != pos - fileKey) {
            local.close();
            throw new bv(String.format("Virtualized slice archive corrupt, could not skip in file with key %s", fileKey));
        }
        return local;
    }

    /**
     * Nothing is held open here; each stream from openRange is closed on its own.
     */
    @Override
    public final void close() {
    }
}
