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
    // Hashes all files as one continuous stream, so the same bytes split differently across files
    // give the same digest, and file order matters.
    return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
  }

  /**
   * Little-endian. For bytes 01 00 00 80 this yields 0x80000001, read as 2147483649 rather than a
   * negative int.
   */
  public static long readUnsignedInt(byte[] data, int offset) {
    return Integer.toUnsignedLong(readUnsignedShort(data, offset) | (readUnsignedShort(data, offset + 2) << 16));
  }

  public static int readUnsignedShort(byte[] data, int offset) {
    return (data[offset] & 255) | ((data[offset + 1] & 255) << 8);
  }

  public static boolean isSupportedType(int type) {
    return type == 1 || type == 7 || type == 2 || type == 3;
  }

  public static boolean isPreferredType(int type) {
    return type == 2 || type == 7 || type == 3;
  }

  public static boolean isLegacyType(int type) {
    return type == 5 || type == 6 || type == 4;
  }

  /**
   * Not symmetric: 3 conflicts with 2, but 2 does not conflict with 3.
   */
  public static boolean isConflictingType(int typeA, int typeB) {
    if (typeA == 5) {
      typeA = 5;
      if (typeB != 5) return true;
    }
    if (typeA == 6 && typeB != 6 && typeB != 5) return true;
    if (typeA == 4 && typeB != 4) return true;
    if (typeA == 3 && (typeB == 2 || typeB == 7 || typeB == 1 || typeB == 8)) return true;
    return typeA == 2 && (typeB == 1 || typeB == 8);
  }

  public static ExtractionServiceListener sInstance;

  /**
   * Built once and then reused; the context passed on later calls is ignored.
   */
  public static synchronized ExtractionServiceListener getInstance(Context context) {
    if (sInstance == null) {
      SessionHolder holder = new SessionHolder(null);
      LocalTestingDirReader component = new LocalTestingDirReader(ContextUtils.getApplicationContext(context));
      holder.setComponent(component);
      sInstance = holder.build();
    }
    return sInstance;
  }
}
