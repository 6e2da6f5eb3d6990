/*
 * Keeps a reference to the asynchronous provider that yields a PlatformSource.
 */
package app.config;

import util.callback.ResultCallback;
import od.PlatformSource;

public final class ProviderHolder {
    public final ResultCallback<PlatformSource> provider;

    public ProviderHolder(ResultCallback<PlatformSource> provider) {
        this.provider = provider;
    }
}
