/*
 * Callback with no arguments and no result, invoked through perform.
 */
package app.core.support;

public interface Action {
    void perform();
}
