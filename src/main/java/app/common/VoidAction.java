/*
 * A callback with no arguments and no result; showAgreementDialog runs it.
 */
package app.common;

public interface VoidAction {
    void execute();
}
