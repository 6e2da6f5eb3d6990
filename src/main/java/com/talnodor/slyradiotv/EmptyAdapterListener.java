package com.talnodor.slyradiotv;

import adapters.DataAdapter;

/**
 * Listener with no overrides, so every default callback of DataAdapter.Listener is kept.
 */
public final class EmptyAdapterListener extends DataAdapter.Listener {
}
