/*
 * Pins down the behaviour of IntRange and IntStepRange. Equality and hash code ignore the step,
 * every empty range equals IntRange.EMPTY, and toString prints first..last. Iteration runs from
 * first in whole steps to an adjusted last, a step of 0 is refused, and calling next past the end
 * throws NoSuchElementException. The values helper collects a range's iteration into a list for
 * comparison.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;

public class IntRangeTest {
   /**
    * IntRange instances are passed here as well, so IntRange is assignable to IntStepRange.
    */
   private static List<Object> values(IntStepRange range) {
      List<Object> out = new ArrayList<>();
      for (Object value : range) {
         out.add(value);
      }
      return out;
   }

   @Test
   public void equalityIgnoresStepAndAllEmptyRangesAreEqual() {
      assertEquals(new IntRange(1, 4, 1), new IntRange(1, 4, 3));
      assertEquals(new IntRange(1, 4, 1).hashCode(), new IntRange(1, 4, 3).hashCode());
      assertNotEquals(new IntRange(1, 4, 1), new IntRange(1, 5, 1));
      // 9..3 with step 1 holds no values and therefore equals EMPTY.
      assertEquals(IntRange.EMPTY, new IntRange(9, 3, 1));
      assertEquals(-1, new IntRange(5, 1, -1).hashCode());
      assertEquals(67, new IntRange(2, 5, 1).hashCode());
      assertEquals("2..5", new IntRange(2, 5, 1).toString());
   }

   @Test
   public void iterationStepsToLastAndThenStops() {
      assertEquals(List.of(1, 3, 5), values(new IntRange(1, 5, 2)));
      assertEquals(List.of(5, 4, 3), values(new IntStepRange(5, 3, -1)));
      // last is moved to the last value reached in whole steps; a step of 0 is refused.
      assertEquals(List.of(1, 3), values(new IntRange(1, 4, 2)));
      assertEquals(List.of(5, 2), values(new IntStepRange(5, 1, -3)));
      try {
         new IntRange(1, 4, 0);
         throw new AssertionError("step 0 refused");
      } catch (IllegalArgumentException expected) {
      }
      assertTrue(values(IntRange.EMPTY).isEmpty());
      // The iterator is raw, so next returns an Object, which is compared with the boxed 7.
      Iterator it = new IntRange(7, 7, 1).iterator();
      assertEquals(7, it.next());
      assertFalse(it.hasNext());
      try {
         it.next();
         throw new AssertionError("no element past the last");
      } catch (NoSuchElementException expected) {
      }
   }
}
