/*
 * Declares a final class with no fields or methods.
 */
package app.util.kotlin;

public final class EmptyPlaceholder {
}
