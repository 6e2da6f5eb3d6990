/*
 * An immutable pair of a label string and an integer index.
 */
package app.core2;

public final class LabelIndex {
   public final String label;
   public final int index;

   public LabelIndex(String label, int index) {
      this.label = label;
      this.index = index;
   }
}
