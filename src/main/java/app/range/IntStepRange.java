package app.range;

import java.util.Iterator;

/**
 * A range of ints from first to last in steps of step; IntRange adds equality and text.
 */
public class IntStepRange implements Iterable {
   public final int first;
   public final int last;
   public final int step;

   public IntStepRange(int first, int last, int step) {
      this.first = first;
      this.last = last;
      this.step = step;
   }

   public boolean isEmpty() {
      return this.step > 0 ? this.first > this.last : this.first < this.last;
   }

   @Override
   public Iterator iterator() {
      return new IntRangeIterator(this.first, this.last, this.step);
   }
}
