/*
 * Presents a sequence of files as one InputStream, reading each file to its end before opening the
 * next. Only one file is open at a time, because nextStream() closes the current stream before
 * opening the following file. A null stream means every file has been used up.
 */
package app.oblanex.service;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

public final class ConcatenatedFileStream extends InputStream {

  public final Enumeration<File> files;

  @Nullable public InputStream stream;

  public ConcatenatedFileStream(Enumeration<File> files) throws IOException {
    this.files = files;
    // The first file is opened here, so a missing first file fails at construction. An empty
    // enumeration leaves stream null, and reads then return -1 at once.
    nextStream();
  }

  public void nextStream() throws IOException {
    if (stream != null) {
      stream.close();
    }
    InputStream next = null;
    if (files.hasMoreElements()) {
      File file = files.nextElement();
      next = new FileInputStream(file);
    }
    stream = next;
  }

  @Override
  public void close() throws IOException {
    super.close();
    if (stream != null) {
      stream.close();
      stream = null;
    }
  }

  @Override
  public int read() throws IOException {
    while (stream != null) {
      int result = stream.read();
      if (result != -1) {
        return result;
      }
      nextStream();
    }
    return -1;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    if (stream == null) {
      return -1;
    }
    Objects.requireNonNull(buffer);
    if (offset < 0
        || length < 0
        || length > buffer.length - offset) {
      throw new IndexOutOfBoundsException();
    }
    if (length == 0) {
      return 0;
    }
    while (stream != null) {
      int bytesRead = stream.read(buffer, offset, length);
      // A zero-byte read from the current file also moves on to the next file, just as end of
      // stream does.
      if (bytesRead > 0) {
        return bytesRead;
      }
      nextStream();
    }
    return -1;
  }
}
