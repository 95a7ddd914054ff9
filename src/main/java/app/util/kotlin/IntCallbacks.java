/*
 * Two static methods that accept an int and do nothing with it.
 */
package app.util.kotlin;

public class IntCallbacks {

    public static void onCodeA(int code) {
    }

    public static void onCodeB(int code) {
    }

}
