/*
 * Walks ints from first toward last by step, returning last as the final value, and does not
 * support removal.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.ReadOnlyMarker;

public final class IntRangeIterator implements Iterator, ReadOnlyMarker {
   public boolean hasNext;
   public final int last;
   public int next;
   public final int step;

   public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      // With a step of 0 or below, a range that rises (first below last) cannot be walked.
      boolean canIterate = true;
      if(step > 0) {
         if(first > last) {
            canIterate = false;
         }
      } else if(first < last) {
         canIterate = false;
      }

      this.hasNext = canIterate;
      if(!canIterate) {
         // For an empty range, next is set to last so that next() reaches the throw on its first
         // call.
         first = last;
      }

      this.next = first;
   }

   @Override
   public boolean hasNext() {
      return this.hasNext;
   }

   @Override
   public Object next() {
      int value = this.next;
      // Reaching last ends the walk: (1,5,2) yields 1, 3, 5, after which hasNext is false and
      // another call throws.
      if(value == this.last) {
         if(!this.hasNext) {
            throw new NoSuchElementException();
         }

         this.hasNext = false;
      } else {
         this.next += this.step;
      }

      return value;
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
