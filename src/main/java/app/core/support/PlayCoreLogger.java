/*
 * Logs under the fixed PlayCore tag, with each message prefixed by the process UID, the PID and a
 * per-instance tag. Every call first checks Log.isLoggable and only then formats the message with
 * String.format in the US locale. When a format string does not match its arguments, the failure
 * is reported, and the raw pattern with its joined arguments is logged instead.
 */
package app.core.support;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Minimal logging class that includes process and user id information
 * in the log output.
 */
public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        // 39 is only an initial capacity; StringBuilder grows if the ids are longer.
        String prefix = new StringBuilder(39)
                .append("UID: [")
                .append(uid)
                .append("]  PID: [")
                .append(pid)
                .append("] ")
                .toString();
        String tagText = String.valueOf(tag);
        // An empty tag leaves just the prefix, for example "UID: [10123]  PID: [4567] ". Otherwise
        // the tag follows the prefix directly, and a null tag appears as "null".
        this.tag = tagText.length() != 0 ? prefix.concat(tagText) : new String(prefix);
    }

    public static String formatMessage(String tag, String format, @Nullable Object... args) {
        // With no arguments the pattern is used as is, so a literal % in it is never interpreted.
        if (args.length > 0) {
            try {
                format = String.format(Locale.US, format, args);
            } catch (IllegalFormatException err) {
                // For pattern "%d" with argument "x", String.format throws. The failure is logged
                // and the text becomes "%d [x]".
                String pattern = format;
                StringBuilder error = new StringBuilder(String.valueOf(pattern).length() + 45);
                error.append("Unable to format ");
                error.append(pattern);
                Log.e("PlayCore", error.toString(), err);
                String argsStr = TextUtils.join(", ", args);
                StringBuilder sb = new StringBuilder(String.valueOf(pattern).length() + 3 + String.valueOf(argsStr).length());
                sb.append(pattern);
                sb.append(" [");
                sb.append(argsStr);
                sb.append("]");
                format = sb.toString();
            }
        }
        // The final text is the tag, then " : ", then the message, for example the prefix followed
        // by "Review : done".
        StringBuilder sb = new StringBuilder(String.valueOf(tag).length() + 3 + String.valueOf(format).length());
        sb.append(tag);
        sb.append(" : ");
        sb.append(format);
        return sb.toString();
    }

    public final int log(int level, String pattern, @Nullable Object[] args) {
        if (Log.isLoggable("PlayCore", level)) {
            // Returns the byte count from Log.println, or 0 when this level is filtered out.
            return Log.println(level, "PlayCore", formatMessage(tag, pattern, args));
        }
        return 0;
    }

    public final void logDebug(String msg, @Nullable Object... args) { log(Log.DEBUG, msg, args); }

    public final void logError(String msg, @Nullable Object... args) { log(Log.ERROR, msg, args); }

    /**
     * Written with the throwable only when PlayCore is loggable at Log.ERROR.
     */
    public final void logException(Throwable error, String msg, @Nullable Object... args) {
        if (Log.isLoggable("PlayCore", Log.ERROR)) {
            Log.e("PlayCore", formatMessage(tag, msg, args), error);
        }
    }

    public final void logInfo(String msg, @Nullable Object... args) { log(Log.INFO, msg, args); }

    public final void logWarning(String msg, @Nullable Object... args) { log(Log.WARN, msg, args); }
}
