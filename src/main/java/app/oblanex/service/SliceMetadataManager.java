/*
 * Persists the extraction progress of one pack slice on disk as numbered LFH and NAM metadata
 * files in the slice directory, plus a Properties checkpoint. fileCounter ties these together.
 * Each writer that opens a new file increments it first, getNamFile names the current NAM file
 * from it, and readCheckpoint restores it from the checkpoint, so a resumed run keeps writing to
 * the same NAM file. Checkpoints record a fileStatus of 1 to 4 with the chunk index, and
 * getNextChunkIndex and isExtractionFinished read that status back to decide where to resume.
 */
package app.oblanex.service;

import com.google.android.play.core.assetpacks.bv;

import app.core.support.PlayCoreLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

public final class SliceMetadataManager {

    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("SliceMetadataManager");

    public final String packName;
    public final int appVersionCode;
    public final long packVersion;
    public final String sliceId;

    /**
     * Shared 8192-byte copy buffer for copyStreamToFile and writeFileStream; because it is a
     * field, one instance cannot safely copy two streams at once.
     */
    public final byte[] buffer;

    /**
     * Starts at -1 so the first increment yields file 0; readCheckpoint overwrites it, with 0 as
     * the default when the checkpoint lacks metadataFileCounter.
     */
    public int fileCounter;

    public final AssetPackStorage pathResolver;

    public SliceMetadataManager(AssetPackStorage pathResolver, String packName, int appVersionCode,
                                long packVersion, String sliceId) {
        buffer = new byte[8192];
        this.pathResolver = pathResolver;
        this.packName = packName;
        this.appVersionCode = appVersionCode;
        this.packVersion = packVersion;
        this.sliceId = sliceId;
        fileCounter = -1;
    }

    /**
     * Overwrites len bytes at offset inside the current NAM file without truncating it; the file
     * is created if missing and grows when offset plus len passes its end.
     */
    public final void writeChunk(long offset, byte[] data, int off, int len)
            throws IOException {

        File namFile = getNamFile();

        try (RandomAccessFile raf = new RandomAccessFile(namFile, "rw")) {
            raf.seek(offset);
            raf.write(data, off, len);
        }
    }

    /**
     * Status 1 records the file being written: remainingBytes stores fileSize, and fileName and
     * fileOffset are kept so readCheckpoint can return them.
     */
    public final void writeStartedCheckpoint(String fileName, long offset, long fileSize, int chunkIndex)
            throws IOException {

        Properties props = new Properties();

        props.put("fileStatus", String.valueOf(1));
        props.put("fileName", fileName);
        props.put("fileOffset", String.valueOf(offset));
        props.put("remainingBytes", String.valueOf(fileSize));
        props.put("previousChunk", String.valueOf(chunkIndex));
        props.put("metadataFileCounter", String.valueOf(fileCounter));

        // FileOutputStream truncates, so each checkpoint fully replaces the last one; keys written
        // only by an earlier status are dropped, and readCheckpoint then reports their offsets as
        // -1.
        try (OutputStream os = new FileOutputStream(getCheckpointFile())) {
            props.store(os, null);
        }
    }

    /**
     * Status 2 checkpoint; the raw data goes to the separate ext checkpoint file, which is deleted
     * and then rewritten whole after the properties are stored.
     */
    public final void writeDataCheckpoint(byte[] data, int chunkIndex)
            throws IOException {

        Properties props = new Properties();

        props.put("fileStatus", String.valueOf(2));
        props.put("previousChunk", String.valueOf(chunkIndex));
        props.put("metadataFileCounter", String.valueOf(fileCounter));

        try (OutputStream os = new FileOutputStream(getCheckpointFile())) {
            props.store(os, null);
        }

        File file = pathResolver.getExtCheckpointFile(packName,
                this.appVersionCode, packVersion, sliceId);

        if (file.exists()) {
            file.delete();
        }

        try (OutputStream os = new FileOutputStream(file)) {
            os.write(data);
        }
    }

    /**
     * Status 3 stores the current NAM file length as fileOffset; for example, a 1200-byte NAM file
     * is stored as fileOffset=1200.
     */
    public final void saveAppendedCheckpoint(int chunkIndex) throws IOException {
        Properties props = new Properties();

        props.put("fileStatus", String.valueOf(3));
        props.put("fileOffset", String.valueOf(getNamFile().length()));
        props.put("previousChunk", String.valueOf(chunkIndex));
        props.put("metadataFileCounter", String.valueOf(fileCounter));

        try (OutputStream os = new FileOutputStream(getCheckpointFile())) {
            props.store(os, null);
        }
    }

    /**
     * Status 4 is terminal: after it, getNextChunkIndex returns -1 and isExtractionFinished
     * returns true.
     */
    public final void markCompleteCheckpoint(int chunkIndex)
            throws IOException {

        Properties props = new Properties();

        props.put("fileStatus", String.valueOf(4));
        props.put("previousChunk", String.valueOf(chunkIndex));
        props.put("metadataFileCounter", String.valueOf(fileCounter));

        try (OutputStream os = new FileOutputStream(getCheckpointFile())) {
            props.store(os, null);
        }
    }

    public final void copyStreamToFile(InputStream is, long offset) throws IOException {

        File namFile = getNamFile();

        try (RandomAccessFile raf = new RandomAccessFile(namFile, "rw")) {
            raf.seek(offset);

            int bytesRead;
            // The loop ends as soon as a read returns fewer bytes than the buffer holds; for
            // example, reads of 8192 then 100 bytes copy 8292 bytes and stop without reading
            // again.
            do {
                bytesRead = is.read(buffer);
                if (bytesRead > 0) {
                    raf.write(buffer, 0, bytesRead);
                }

            } while (bytesRead == buffer.length);
        }
    }

    /**
     * Unlike getNextChunkIndex, a missing file is an error here. fileStatus and previousChunk are
     * required, fileName may come back null, absent offsets come back as -1, and an unparsable
     * number is rethrown as bv.
     */
    public final SliceCheckpoint readCheckpoint() throws IOException {

        File checkpointFile = pathResolver.getCheckpointFile(packName,
                this.appVersionCode, packVersion, sliceId);

        if (!checkpointFile.exists()) {
            throw new bv("Slice checkpoint file does not exist.");
        }

        Properties props = new Properties();

        try (InputStream is = new FileInputStream(checkpointFile)) {
            props.load(is);
        }

        if (props.getProperty("fileStatus") == null
                || props.getProperty("previousChunk") == null) {

            throw new bv("Slice checkpoint file corrupt.");
        }

        SliceCheckpoint result;
        try {

            result = new SliceCheckpoint(
                    Integer.parseInt(props.getProperty("fileStatus")),
                    props.getProperty("fileName"),
                    Long.parseLong(props.getProperty("fileOffset", "-1")),
                    Long.parseLong(props.getProperty("remainingBytes", "-1")),
                    Integer.parseInt(props.getProperty("previousChunk"))
            );

            // Restoring the counter here makes getNamFile point again at the NAM file that was in
            // use when the checkpoint was written.
            fileCounter = Integer.parseInt(props.getProperty("metadataFileCounter", "0"));

        } catch (NumberFormatException nfe) {

            throw new bv("Slice checkpoint file corrupt.", nfe);
        }

        return result;
    }

    /**
     * Opens a fresh NAM file under the incremented counter, writes the header bytes, then copies
     * the stream until a read returns 0 or -1.
     */
    public final void writeFileStream(byte[] localHeaderBuffer, InputStream in)
            throws IOException {

        fileCounter++;

        File metadataFile = getNamFile();

        try (FileOutputStream os = new FileOutputStream(metadataFile)) {

            os.write(localHeaderBuffer);

            int bytesRead;
            while ((bytesRead = in.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * Example: a fileCounter of 3 gives 3-NAM.dat, and before any increment the counter of -1
     * gives -1-NAM.dat; getMetadataDir creates the directory if needed.
     */
    public final File getNamFile() {
        return new File(getMetadataDir(),
                String.format("%s-NAM.dat", String.valueOf(fileCounter)));
    }

    /**
     * LFH files share the counter with NAM files, so a starting counter of -1 followed by this
     * call and then writeFileStream gives 0-LFH.dat then 1-NAM.dat. IO failures are wrapped in bv,
     * which this method throws without declaring it.
     */
    public final void writeMetadataFile(byte[] data) {
        fileCounter++;

        File metadataFile = new File(getMetadataDir(),
                String.format("%s-LFH.dat", String.valueOf(fileCounter)));

        try (FileOutputStream os = new FileOutputStream(metadataFile)) {
            os.write(data);

        } catch (IOException io) {
            throw new bv("Could not write metadata file.", io);
        }
    }

    /**
     * Returns 0 when no checkpoint exists, -1 once status 4 is recorded, and otherwise
     * previousChunk + 1, so previousChunk=5 gives 6. A missing fileStatus reads as -1 and never
     * counts as finished.
     */
    public final int getNextChunkIndex() throws IOException {

        File checkpointFile = pathResolver.getCheckpointFile(packName,
                this.appVersionCode, packVersion, sliceId);

        if (!checkpointFile.exists()) {
            return 0;
        }

        Properties props;
        try (InputStream is = new FileInputStream(checkpointFile)) {
            props = new Properties();
            props.load(is);
        }

        // status 4 marks a finished extraction
        if (Integer.parseInt(props.getProperty("fileStatus", "-1")) == 4) {
            return -1;
        }

        if (props.getProperty("previousChunk") == null) {
            throw new bv("Slice checkpoint file corrupt.");
        }

        return Integer.parseInt(props.getProperty("previousChunk")) + 1;
    }

    /**
     * Read errors and a missing fileStatus are logged and reported as false instead of being
     * thrown, unlike getNextChunkIndex.
     */
    public final boolean isExtractionFinished() {

        File checkpointFile = pathResolver.getCheckpointFile(packName,
                this.appVersionCode, packVersion, sliceId);

        if (!checkpointFile.exists()) {
            return false;
        }

        Properties props;

        try (InputStream is = new FileInputStream(checkpointFile)) {
            props = new Properties();
            props.load(is);

        } catch (IOException io) {
            LOGGER.logError("Could not read checkpoint while checking if extraction finished. %s", io);
            return false;
        }

        if (props.getProperty("fileStatus") == null) {
            LOGGER.logError("Slice checkpoint file corrupt while checking if extraction finished.");
            return false;
        }

        return Integer.parseInt(props.getProperty("fileStatus")) == 4;
    }

    /**
     * Creates the slice directory on demand, so every metadata file path built from it points into
     * an existing directory.
     */
    public final File getMetadataDir() {
        File metadataDir = pathResolver.getSliceDir(packName,
                this.appVersionCode, packVersion, sliceId);

        if (!metadataDir.exists()) {
            metadataDir.mkdirs();
        }

        return metadataDir;
    }

    /**
     * Writes only the first length bytes of data, into a freshly numbered NAM file.
     */
    public final void writeNamChunk(byte[] data, int length) throws IOException {

        fileCounter++;
        File namFile = getNamFile();
        try (FileOutputStream fos = new FileOutputStream(namFile)) {
            fos.write(data, 0, length);
        }
    }

    /**
     * Creates the parent directories and an empty file if they are absent, but never clears
     * existing contents; the callers' FileOutputStream does the truncating.
     */
    public final File getCheckpointFile() throws IOException {

        File checkpointFile = pathResolver.getCheckpointFile(packName,
                this.appVersionCode, packVersion, sliceId);

        checkpointFile.getParentFile().mkdirs();
        checkpointFile.createNewFile();

        return checkpointFile;
    }
}
