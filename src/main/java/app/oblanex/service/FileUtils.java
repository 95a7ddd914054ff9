/*
 * Static helpers that hash several files as one digest, read little-endian integers from byte
 * arrays, classify integer status codes, and lazily build one shared ExtractionServiceListener.
 */
package app.oblanex.service;

import android.content.Context;
import android.util.Base64;

import app.core.util.ContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class FileUtils {

  /**
   * Feeds the files' contents back to back, in list order, into one SHA-256 digest, then encodes
   * it as URL-safe Base64 with no padding or line breaks. An empty list yields the digest of zero
   * bytes.
   */
  public static String computeSha256(List<File> files) throws IOException, NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA256");
    byte[] buffer = new byte[8192];
    for (File file : files) {
      try (InputStream in = new FileInputStream(file)) {
        int read;
        do {
          read = in.read(buffer);
          if (read > 0) {
            digest.update(buffer, 0, read);
          }
        } while (read != -1);
      }
    }
    return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }

  public static long readUnsignedInt(byte[] data, int offset) {
    // Little-endian: bytes {1,0,0,128} give 1 | (32768 << 16), which is a negative int, and
    // toUnsignedLong turns it into 2147483649.
    return Integer.toUnsignedLong(readUnsignedShort(data, offset) | (readUnsignedShort(data, offset + 2) << 16));
  }

  public static int readUnsignedShort(byte[] data, int offset) {
    return (data[offset] & 255) | ((data[offset + 1] & 255) << 8);
  }

  public static boolean isActiveStatus(int status) {
    return status == 1 || status == 7 || status == 2 || status == 3;
  }

  public static boolean isInProgressStatus(int status) {
    return status == 2 || status == 7 || status == 3;
  }

  public static boolean isTerminalStatus(int status) {
    return status == 5 || status == 6 || status == 4;
  }

  /**
   * True only for the listed pairs: from 5, anything but 5; from 6, anything but 6 or 5; from 4,
   * anything but 4. For example, current 3 with new 2 gives true, while current 2 with new 3 gives
   * false.
   */
  public static boolean isStaleStatusUpdate(int currentStatus, int newStatus) {
    if (currentStatus == 5) {
      if (newStatus != 5) return true;
    }
    if (currentStatus == 6 && newStatus != 6 && newStatus != 5) return true;
    if (currentStatus == 4 && newStatus != 4) return true;
    if (currentStatus == 3 && (newStatus == 2 || newStatus == 7 || newStatus == 1 || newStatus == 8)) return true;
    return currentStatus == 2 && (newStatus == 1 || newStatus == 8);
  }

  public static ExtractionServiceListener sInstance;

  /**
   * Synchronized so that concurrent first calls build only one instance. Later calls ignore their
   * context argument.
   */
  public static synchronized ExtractionServiceListener getInstance(Context context) {
    if (sInstance == null) {
      AssetPackComponentBuilder builder = new AssetPackComponentBuilder();
      LocalTestingDirReader component = new LocalTestingDirReader(ContextUtils.getApplicationContext(context));
      builder.setComponent(component);
      sInstance = builder.build();
    }
    return sInstance;
  }
}
