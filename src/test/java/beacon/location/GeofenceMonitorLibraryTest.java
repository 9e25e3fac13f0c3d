/*
 * Tests three GeofenceMonitor helpers under Robolectric: the type-adapter instance constructor,
 * the ListPreference summary provider and the span-aware deletion helper. The nested types are
 * fixtures only. make(String) reads a declared generic type from Fields, wraps it in TypeInfo,
 * asks createTypeAdapter for a constructor and builds one instance. failure catches the
 * JsonIOException raised for types that can't be built and returns its message. Each call creates
 * its own GeofenceMonitor or uses static helpers, so the tests share no state.
 */
package beacon.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.preference.ListPreference;

import input.BatchEditor;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spans.SpanMarker;
import types.TypeInfo;

@RunWith(RobolectricTestRunner.class)
public class GeofenceMonitorLibraryTest {
    /**
     * One constant is enough to give the EnumSet and EnumMap fixtures an element type; RED is the
     * key later put into the built EnumMap.
     */
    enum Color { RED }

    interface Shape {
    }

    abstract static class Base {
    }

    static class Plain {
        /**
         * Has only the implicit no-arg constructor; the test expects it to be built and expects
         * getInstantiationError to report nothing for it.
         */
        final List<String> names = new ArrayList<>();
    }

    static class NoDefault {
        /**
         * No no-arg constructor exists, yet the test still expects an instance, so construction
         * must not depend on one.
         */
        NoDefault(int value) {
        }
    }

    /**
     * These fields are never assigned; only their declared generic types are read, looked up by
     * field name.
     */
    static class Fields {
        EnumSet<Color> enumSet;
        EnumMap<Color, String> enumMap;
        SortedSet<String> sortedSet;
        Set<String> set;
        Queue<String> queue;
        List<String> list;
        ConcurrentNavigableMap<String, String> navigable;
        ConcurrentMap<String, String> concurrent;
        SortedMap<String, String> sorted;
        Map<Integer, String> intKeys;
        Map<String, String> stringKeys;
    }

    private static Object make(Type type) {
        // A fresh GeofenceMonitor is used per call, and create() builds the instance from the
        // returned constructor.
        return new GeofenceMonitor().createTypeAdapter(new TypeInfo(type)).create();
    }

    private static Object make(String field) throws Exception {
        // getGenericType keeps the type arguments, for example EnumSet<Color> rather than a raw
        // EnumSet, so the constructor can see Color as the element type.
        return make(Fields.class.getDeclaredField(field).getGenericType());
    }

    /**
     * Returns the message only when make throws JsonIOException; if an object is built instead,
     * the AssertionError naming the type fails the test.
     */
    private static String failure(Class type) {
        try {
            make(type);
        } catch (com.google.gson.JsonIOException e) {
            return e.getMessage();
        }
        throw new AssertionError("built " + type);
    }

    @Test
    public void instanceConstructorsBuildEachTypeOrSayWhyNot() throws Exception {
        assertTrue(make("enumSet") instanceof EnumSet);
        ((EnumMap<Color, String>) make("enumMap")).put(Color.RED, "red");
        assertTrue(make(Plain.class) instanceof Plain);
        assertTrue(make(NoDefault.class) instanceof NoDefault);
        // expected[i][0] pairs with fields[i]: sortedSet gives TreeSet, queue gives ArrayDeque,
        // and both Map<Integer, String> and Map<String, String> give LinkedHashMap whatever the
        // key type.
        Class[][] expected = {
                {TreeSet.class}, {LinkedHashSet.class}, {ArrayDeque.class}, {ArrayList.class},
                {ConcurrentSkipListMap.class}, {ConcurrentHashMap.class}, {TreeMap.class},
                {LinkedHashMap.class}, {LinkedHashMap.class}};
        String[] fields = {"sortedSet", "set", "queue", "list", "navigable", "concurrent", "sorted", "intKeys", "stringKeys"};
        for (int i = 0; i < fields.length; i++) {
            // Passing the field name as the message shows which mapping failed.
            assertEquals(fields[i], expected[i][0], make(fields[i]).getClass());
        }

        // The interface message is matched in full, including the type's name.
        assertEquals("Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type."
                + " Interface name: " + Shape.class.getName(), failure(Shape.class));
        // For abstract classes only the opening of the message is checked.
        assertTrue(failure(Base.class).startsWith("Abstract classes can't be instantiated! Adjust the R8 configuration"));
        assertNull(GeofenceMonitor.getInstantiationError(Plain.class));
    }

    @Test
    public void listPreferenceSummaryIsTheSelectedEntryOrNotSet() {
        ListPreference preference = new ListPreference(RuntimeEnvironment.getApplication());
        assertEquals("Not set", new GeofenceMonitor().provideSummary(preference));
        preference.setEntries(new CharSequence[] {"Daily", "Weekly"});
        preference.setEntryValues(new CharSequence[] {"d", "w"});
        preference.setValue("w");
        assertEquals("Weekly", new GeofenceMonitor().provideSummary(preference));
    }

    @Test
    public void deleteSpansInRangeDeletesMarkedSpanWhole() {
        // A one-element array lets the anonymous editor increment a counter the test can read.
        int[] batches = {0};
        BatchEditor editor = new BatchEditor() {
            public boolean beginBatchEdit() {
                // Only begin calls are counted; endBatchEdit does nothing else.
                batches[0]++;
                return true;
            }

            public boolean endBatchEdit() {
                return true;
            }
        };
        SpannableStringBuilder text = new SpannableStringBuilder("abcdef");
        // The span covers indices 2 to 5, that is "cde", and the cursor sits at 4 inside it.
        text.setSpan(new SpanMarker(), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(text, 4);
        // Deleting one unit before the cursor at 4 reaches into the marked span, so the whole span
        // 2 to 5 goes, leaving "ab" + "f".
        assertTrue(GeofenceMonitor.deleteSpansInRange(editor, text, 1, 0, false));
        assertEquals("abf", text.toString());
        // With no marked span left in reach, the call reports false and edits nothing, and the
        // count stays 1, so a batch was begun only for the real deletion.
        assertFalse(GeofenceMonitor.deleteSpansInRange(editor, text, 1, 0, false));
        assertEquals("abf", text.toString());
        assertEquals(1, batches[0]);

        // Two smileys, the second marked: two units reach only the marked one, two code points both.
        String smiley = "\uD83D\uDE00";
        // Indices: "a" is 0, the first smiley 1 to 2, the second 3 to 4 (marked) and "b" is 5.
        // Going back 2 from the cursor at 5 reaches 3 in units but 1 in code points.
        for (boolean inCodePoints : new boolean[] {false, true}) {
            text = new SpannableStringBuilder("a" + smiley + smiley + "b");
            text.setSpan(new SpanMarker(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Selection.setSelection(text, 5);
            assertTrue(GeofenceMonitor.deleteSpansInRange(editor, text, 2, 0, inCodePoints));
            assertEquals(inCodePoints ? "ab" : "a" + smiley + "b", text.toString());
        }
    }
}
