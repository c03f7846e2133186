/*
 * Exercises the list and binary tree types through their public calls: filling from arrays,
 * reading by index and by cursor, deleting by position, appending copies, sorting by number and by
 * text, and counting in trees that keep or drop duplicates. The strings helper turns any result
 * into a String array, so whole contents compare in one assertion.
 */
package de.calrovio.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ListTest {

    /**
     * Reads each element by index as text, in list order; an empty list gives an empty array.
     */
    private static String[] strings(List list) {
        String[] out = new String[list.getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.getAsStringByIndex(i);
        }
        return out;
    }

    @Test
    public void singlePointerListAddGetDeleteCopy() {
        List list = new SinglePointerList();
        list.copyFromArray(new int[] { 10, 20, 30, 40 });
        list.addValue("50");
        assertEquals(5, list.getCount());
        assertEquals(10, list.getFirstAsInt());
        assertEquals("50", list.getLastAsString());
        // Index 2 yields 30 and the next plain getNextAsInt yields 40, so the indexed read leaves
        // the cursor after that element.
        assertEquals(30, list.getNextAsIntByIndex(2));
        assertEquals(40, list.getNextAsInt());

        // Each index counts in the list as the deletion before left it: 10,20,30,40,50 loses 10,
        // then 30 at index 1, then 50 at index 2, leaving 20,40.
        list.delete(0);
        list.delete(1);
        list.delete(2);
        assertArrayEquals(new int[] { 20, 40 }, list.getListAsIntArray());

        List copy = new SinglePointerList();
        copy.copyFromList(list);
        // copyFromArray appends rather than replaces, and bytes keep their sign, so -1 follows the
        // copied 20 and 40.
        copy.copyFromArray(new byte[] { -1, 2 });
        assertArrayEquals(new int[] { 20, 40, -1, 2 }, copy.getListAsIntArray());
    }

    @Test
    public void sortedByIntAndByString() {
        List list = new SinglePointerList();
        list.copyFromArray(new int[] { 9, 10, 2, 33, 2 });
        assertArrayEquals(new String[] { "2", "2", "9", "10", "33" }, strings(list.getSortedByInt()));
        // Text order compares character by character, so "10" comes before "2" and "33" before
        // "9".
        assertArrayEquals(new String[] { "10", "2", "2", "33", "9" }, strings(list.getSortedByString()));

        // an empty list or tree sorts, prints and searches as empty
        assertEquals(0, new SinglePointerList().getSortedByInt().getCount());
        assertEquals(0, new SinglePointerList().getSortedByString().getCount());
        new BinTree().printList();
        assertFalse(new BinTree().containsValue(0));
    }

    @Test
    public void binTreeCountsOnlyWhatItKeeps() {
        // With duplicates dropped, the seven values 5,3,5,8,3,5,1 leave four: 1, 3, 5 and 8.
        BinTree unique = new BinTree(true);
        for (int value : new int[] { 5, 3, 5, 8, 3, 5, 1 }) {
            unique.addValue(value);
        }
        assertEquals(4, unique.getCount());
        assertArrayEquals(new String[] { "1", "3", "5", "8" }, strings(unique.getAsList()));
        assertTrue(unique.containsValue(8));
        assertFalse(unique.containsValue(4));

        BinTree all = new BinTree();
        all.addValue(5);
        // Without the flag, the int 5 and the string "5" are both kept and both list as 5.
        all.addValue("5");
        all.addValue(3);
        assertEquals(3, all.getCount());
        assertArrayEquals(new String[] { "3", "5", "5" }, strings(all.getAsList()));

        BinTree words = new BinTreeString();
        words.addValue("Walze");
        words.addValue("Kerbe");
        words.addValue("Walze");
        assertEquals(3, words.getCount());
        assertArrayEquals(new String[] { "Kerbe", "Walze", "Walze" }, strings(words.getAsList()));
    }
}
