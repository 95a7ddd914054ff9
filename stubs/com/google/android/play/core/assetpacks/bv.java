// Stand-in for the Play Core library's internal extraction error (com.google.android.play.core:core,
// whose copy is unusable here: the class is package-private there). Carries the session id.
package com.google.android.play.core.assetpacks;

public class bv extends RuntimeException {
    /** Session id of the failed extraction step, -1 when none. */
    public final int sessionId;

    public bv(String message) {
        this(message, -1);
    }

    public bv(String message, int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }

    public bv(String message, Exception cause) {
        super(message, cause);
        sessionId = -1;
    }
}
