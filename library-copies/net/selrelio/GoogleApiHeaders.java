/*
 * Adds three Google API header names to HeaderRegistry's sink in a static initializer, so
 * registration happens once on class initialization, all sharing the default value provider.
 */
package net.selrelio;

import metadata.HeaderRegistry;

/**
 * Headers for Google Apis.
 */
public final class GoogleApiHeaders {
  public final static int DEFAULT_FLAG = 0;

  static {
    HeaderRegistry.HeaderValue valueProvider = HeaderRegistry.DEFAULT_VALUE;
    HeaderRegistry.HeaderSink.add("x-goog-api-client", valueProvider);
    HeaderRegistry.HeaderSink.add("google-cloud-resource-prefix", valueProvider);
    HeaderRegistry.HeaderSink.add("x-goog-request-params", valueProvider);
  }
}
