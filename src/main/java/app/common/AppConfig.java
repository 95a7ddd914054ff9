/*
 * Two process-wide mutable boolean flags; enabled starts true, agreed starts false.
 */
package app.common;

public class AppConfig {
    public static boolean enabled = true;
    public static boolean agreed = false;
}
