/*
 * Describes an arithmetic progression. The constructor moves last to the nearest value actually
 * reachable from first, so iteration ends exactly on it.
 */
package app.range;

import java.util.Iterator;

/**
 * A range of ints from first to last in steps of step; IntRange adds equality and text. last is
 * the last value reached in whole steps from first, as IntRangeIterator stops only there.
 */
public class IntStepRange implements Iterable {
   public final int first;
   public final int last;
   public final int step;

   public IntStepRange(int first, int last, int step) {
      if (step == 0) {
         throw new IllegalArgumentException("Step must be non-zero.");
      }
      this.first = first;
      if (step > 0) {
         // Example: first 0, last 10, step 3 gives mod(1 − 0, 3) = 1, so last becomes 9. Values
         // are 0, 3, 6, 9.
         this.last = first >= last ? last : last - mod(mod(last, step) - mod(first, step), step);
      } else {
         // Example: first 10, last 0, step −3 gives 0 + mod(1 − 0, 3) = 1, so values are 10, 7, 4,
         // 1.
         this.last = first <= last ? last : last + mod(mod(first, -step) - mod(last, -step), -step);
      }
      this.step = step;
   }

   /**
    * Unlike %, always returns a value in [0, divisor) for a positive divisor; for instance mod(−7,
    * 3) is 2.
    */
   private static int mod(int value, int divisor) {
      int result = value % divisor;
      return result < 0 ? result + divisor : result;
   }

   public boolean isEmpty() {
      return this.step > 0 ? this.first > this.last : this.first < this.last;
   }

   @Override
   public Iterator iterator() {
      return new IntRangeIterator(this.first, this.last, this.step);
   }
}
