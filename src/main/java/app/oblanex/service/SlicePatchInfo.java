/*
 * Holds one slice's index, offset, count, size, flags, name and length, plus the stream it is read
 * from, alongside the session id and pack name.
 */
package app.oblanex.service;

import java.io.InputStream;

/** Session info for one slice of an asset pack, together with the stream it is read from. */
public final class SlicePatchInfo extends BaseSessionInfo {
  public final int sliceIndex;
  public final long sliceOffset;
  public final int sliceCount;
  public final long sliceSize;
  public final int sliceFlags;
  public final String sliceName;
  public final long sliceLength;
  /**
   * Kept as given; this class neither opens, reads nor closes the stream.
   */
  public final InputStream sliceStream;

  public SlicePatchInfo(
      int sessionId,
      String packName,
      int sliceIndex,
      long sliceOffset,
      int sliceCount,
      long sliceSize,
      int sliceFlags,
      String sliceName,
      long sliceLength,
      InputStream sliceStream) {
    // sessionId and packName are stored by BaseSessionInfo, not repeated here.
    super(sessionId, packName);
    this.sliceIndex = sliceIndex;
    this.sliceOffset = sliceOffset;
    this.sliceCount = sliceCount;
    this.sliceSize = sliceSize;
    this.sliceFlags = sliceFlags;
    this.sliceName = sliceName;
    this.sliceLength = sliceLength;
    this.sliceStream = sliceStream;
  }
}
