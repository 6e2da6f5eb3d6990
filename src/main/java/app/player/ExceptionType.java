/*
 * A generic marker interface with no members, bounded by Throwable.
 */
package app.player;

public interface ExceptionType<T extends Throwable> {
}
