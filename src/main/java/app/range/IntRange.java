/*
 * A closed integer range from first to last, with its step held by IntStepRange, whose equality,
 * hash and emptiness look only at the two endpoints.
 */
package app.range;

public final class IntRange extends IntStepRange {
   /**
    * This range is empty because first (1) is greater than last (0).
    */
   public static final IntRange EMPTY = new IntRange(1, 0, 1);

   public IntRange(int first, int last, int step) {
      super(first, last, step);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(other instanceof IntRange) {
         // All empty ranges are equal whatever their endpoints, so 5..2 equals 1..0; the step is
         // never compared.
         if(this.isEmpty() && ((IntRange)other).isEmpty()) {
            result = true;
         } else {
            IntRange range = (IntRange)other;
            if(this.first == range.first && this.last == range.last) {
               result = true;
            } else {
               result = false;
            }
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      int result;
      if(this.isEmpty()) {
         // Every empty range shares one hash, which keeps hashCode consistent with equals.
         result = -1;
      } else {
         result = this.first * 31 + this.last;
      }

      return result;
   }

   @Override
   public boolean isEmpty() {
      boolean result;
      // The check ignores step, so a range counts as empty only when first is greater than last.
      if(this.first > this.last) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.first);
      builder.append("..");
      builder.append(this.last);
      return builder.toString();
   }
}
