/*
 * Wraps one mutable boolean so callers can share and change it.
 */
package app.oblanex.service;

public final class BooleanHolder {
    public boolean flag;

    public BooleanHolder(boolean initialValue) {
        flag = initialValue;
    }
}
