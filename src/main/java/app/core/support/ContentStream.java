package app.core.support;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A ContentStream is a bytes factory that opens input streams over ranges of its content.
 */
public abstract class ContentStream implements Closeable {

  /** Creates a ContentStream */
  public ContentStream() {}

  /** Finds the length of the stream or file. */
  public abstract long getLength();

  /** Opens a stream from the start until end. */
  public abstract InputStream openRange(long start, long end) throws IOException;

  /** Open a stream from start to length. */
  public synchronized final InputStream openStream() throws IOException {
     // Synchronized, so reading the length and opening the range happen under this object's lock;
     // openRange alone is not.
     return openRange(0, getLength());
  }

}
