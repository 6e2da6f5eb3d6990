/*
 * Adds three Firebase client header names to HeaderRegistry's shared sink once, when the class is
 * first initialized, each paired with the registry's default value provider.
 */
package net.selrelio;

import metadata.HeaderRegistry;

public final class FirebaseHeaders {
  // Registers the Firebase client header keys.
  static {
    HeaderRegistry.HeaderValue valueProvider = HeaderRegistry.DEFAULT_VALUE;
    HeaderRegistry.HeaderSink.add("x-firebase-client-log-type", valueProvider);
    HeaderRegistry.HeaderSink.add("x-firebase-client", valueProvider);
    HeaderRegistry.HeaderSink.add("x-firebase-gmpid", valueProvider);
  }
}
