/*
 * Maps a File to its last-modified time so it can be used as a sort key; the argument must be a
 * File.
 */
package app.core2;

import java.io.File;
import java.util.function.ToLongFunction;

public final class FileLastModifiedFunction implements ToLongFunction {
   public final long applyAsLong(Object file) {
      return ((File)file).lastModified();
   }
}
