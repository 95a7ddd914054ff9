package app.util.kotlin;

import java.util.Arrays;

final class StackTraces {

    /**
     * Drops the frames up to and including the last one of {@code classNameToDrop}, so the trace
     * starts at the caller of that class.
     */
    static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (classNameToDrop.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
