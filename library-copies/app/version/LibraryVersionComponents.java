/*
 * Creates builder entries keyed by LibraryInfo.class. One holds a fixed LibraryVersion; the other
 * passes Context.class to the builder and defers the version to a VersionProvider through
 * VersionComponentFactory.
 */
package app.version;

import android.content.Context;

import app.ui2.VersionComponentFactory;

import cc.a_2;
import cc.b_2;
import cc.k_2;

public final class LibraryVersionComponents {

  public static b_2<?> createVersionComponent(String name, String version) {
    // A null version throws NullPointerException here, when the entry is created.
    LibraryVersion libraryVersion = new LibraryVersion(name, version);

    b_2.a_2 builder = b_2.b(LibraryInfo.class);
    builder.e = 1;
    builder.f = new a_2(libraryVersion, 0);
    return builder.b();
  }

  public static b_2<?> createContextVersionComponent(String name, final VersionProvider<Context> versionProvider) {
    b_2.a_2 builder = b_2.b(LibraryInfo.class);
    builder.e = 1;
    builder.a(k_2.c(Context.class));
    builder.f = new VersionComponentFactory(name, versionProvider);
    return builder.b();
  }

  public interface VersionProvider<T> {
    String provideVersion(Context context);
  }
}
