/*
 * Concrete ProviderKey with no added fields; equality and hashing come unchanged from ProviderKey.
 */
package app.volume;

public final class ProviderKeyImpl extends ProviderKey {
    public ProviderKeyImpl(String name, int position, int length) {
        super(name, position, length);
    }
}
