// Stand-in for the Play Core library's bind-failed error: binding to the Play Store service failed.
package com.google.android.play.core.internal;

public class ar extends RuntimeException {
    public ar() {
        super("Failed to bind to the service.");
    }
}
