/*
 * Splits an archive byte stream into its entries as the bytes are written. A ChunkParser reads
 * each entry header. Stored file entries are written as files under outputDir. Headers and bodies
 * of other entries, plus everything from the end-of-archive header on, go to the
 * SliceMetadataManager. State between write calls lives in currentHeader, bytesRemaining and
 * bytesWritten, so input can arrive in pieces of any size. close releases a file left open by an
 * unfinished entry.
 */
package app.oblanex.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ExtractionOutputStream extends OutputStream {

    public final File outputDir;
    public final SliceMetadataManager listener;
    public final ChunkParser parser = new ChunkParser();

    public ZipEntry currentHeader;
    public FileOutputStream currentStream;
    /**
     * Body bytes of the current entry still expected; zero together with a zero bytesWritten means
     * the next input byte starts a header.
     */
    public long bytesRemaining;
    /**
     * Nonzero only after the end-of-archive header, where it is the offset of the next byte given
     * to writeChunk, and it blocks any further header reads.
     */
    public long bytesWritten;

    public ExtractionOutputStream(File outputDir, SliceMetadataManager listener) {
        this.outputDir = outputDir;
        this.listener = listener;
    }

    /**
     * Compares canonical paths, so a name with ".." or a link that resolves outside outputDir
     * throws IOException. The added separator stops a sibling such as /out2 from passing for base
     * /out.
     */
    private File resolveEntryFile(String entryName) throws IOException {
        File file = new File(this.outputDir, entryName);
        String basePath = this.outputDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return file;
    }

    @Override
    public final void write(int byteValue) throws IOException {
        // The cast keeps only the low 8 bits of byteValue.
        write((new byte[]{(byte) byteValue}));
    }

    @Override
    public final void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        while (length > 0) {
            // Read the next entry header once the previous entry has been fully consumed.
            if (this.bytesRemaining == 0 && this.bytesWritten == 0) {
                // -1 means no complete header yet, and this call ends without starting an entry.
                // Otherwise that many header bytes are consumed from the input.
                int consumed = this.parser.feed(data, offset, length);
                if (consumed == -1) {
                    return;
                }
                offset += consumed;
                length -= consumed;
                this.currentHeader = this.parser.nextEntry();
                // Once bytesWritten is set to the header length, the header check never runs
                // again, and all later input is forwarded to writeChunk at offsets after the
                // header.
                if (this.currentHeader.isEndOfArchive()) {
                    this.bytesRemaining = 0;
                    this.listener.writeNamChunk(
                            this.currentHeader.getHeaderBytes(),
                            this.currentHeader.getHeaderBytes().length);
                    this.bytesWritten = this.currentHeader.getHeaderBytes().length;
                } else if (this.currentHeader.isStored() && !this.currentHeader.isDirectory()) {
                    this.listener.writeMetadataFile(this.currentHeader.getHeaderBytes());
                    File file = resolveEntryFile(this.currentHeader.getName());
                    file.getParentFile().mkdirs();
                    this.bytesRemaining = this.currentHeader.getSize();
                    this.currentStream = new FileOutputStream(file);
                } else {
                    // Directories and non-stored entries send their header to writeNamChunk; only
                    // non-directory bodies are copied below.
                    this.listener.writeNamChunk(
                            this.currentHeader.getHeaderBytes(),
                            this.currentHeader.getHeaderBytes().length);
                    this.bytesRemaining = this.currentHeader.getSize();
                }
            }
            if (!this.currentHeader.isDirectory()) {
                // min keeps the input length so that, after length is cut to this entry's share,
                // min - length is what is left for the next entry. Example: with 500 input bytes
                // and 120 left in the entry, 120 are copied, offset moves by 120, and 380 loop
                // back to a new header.
                int min = length;
                if (this.currentHeader.isEndOfArchive()) {
                    this.listener.writeChunk(this.bytesWritten, data, offset, length);
                    this.bytesWritten += length;
                } else if (this.currentHeader.isStored()) {
                    length = (int) Math.min(length, this.bytesRemaining);
                    this.currentStream.write(data, offset, length);
                    this.bytesRemaining -= length;
                    // The file is closed as soon as its last byte arrives, before the next header
                    // is read.
                    if (this.bytesRemaining == 0) {
                        this.currentStream.close();
                    }
                } else {
                    length =
                            (int)
                                    Math.min(
                                            length, this.bytesRemaining);
                    // The chunk offset counts header plus body bytes already sent. Example: header
                    // 30, size 100, 60 remaining gives 30 + 100 - 60 = 70.
                    this.listener.writeChunk(
                            (this.currentHeader.getHeaderBytes().length + this.currentHeader.getSize())
                                    - this.bytesRemaining,
                            data,
                            offset,
                            length);
                    this.bytesRemaining -= length;
                }
                offset += length;
                length = min - length;
            }
        }
    }

    /**
     * Closes the file of a stored entry whose last byte never arrived.
     */
    @Override
    public final void close() throws IOException {
        // Closing a FileOutputStream that write already closed has no effect, so this is fine
        // after a complete entry.
        if (this.currentStream != null) {
            this.currentStream.close();
        }
    }
}
