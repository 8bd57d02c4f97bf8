package com.ti.et.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class CharBufferTest {

  @Test
  public void buildsEditsSearchesAndHandsOutText() throws Exception {
    CharBuffer b = new CharBuffer();
    b.append("ab").append('c').append(1).append(2L).append(true).append(new char[] { 'x' })
        .append(1.5).append(2.5f).append((Object) null);
    assertEquals("abc12truex1.52.5null", b.toString());

    b = new CharBuffer("hello world");
    b.insert(0, '[').insert(b.length(), "]").insert(6, new char[] { '-', '-' });
    assertEquals("[hello-- world]", b.toString());
    b.delete(6, 8).deleteCharAt(0).replace(5, 6, "_").replace('o', '0');
    assertEquals("hell0_w0rld]", b.toString());
    b.reverse().upperCase(0, 5).lowerCase(1, 3);
    assertEquals("]dlR0w_0lleh", b.toString());
    assertEquals("x y", new CharBuffer("  x y\n").trim().toString());

    CharBuffer s = new CharBuffer("abcabc");
    assertEquals(1, s.indexOf('b'));
    assertEquals(4, s.indexOf("bc", 2));
    assertEquals(3, s.indexOf(new char[] { 'a', 'b' }, 1));
    assertEquals(4, s.lastIndexOf('b'));
    assertEquals(3, s.lastIndexOf("abc"));
    assertEquals(-1, s.indexOf('z'));
    assertTrue(s.startsWith("abc") && s.startsWith("cab", 2) && s.endsWith("bc"));
    assertFalse(s.startsWith("abcabcd") || s.endsWith(new char[] { 'a' }));

    assertTrue(s.equals(new CharBuffer("abcabc")));
    assertTrue(s.compareTo(new CharBuffer("abd")) < 0);
    assertEquals(s, s.clone());

    Reader r = s.getReader();
    char[] read = new char[6];
    assertEquals(6, r.read(read));
    assertArrayEquals(s.toCharArray(), read);
    StringWriter w = new StringWriter();
    s.writeTo(w);
    s.writeTo(new PrintWriter(w, true), 3, 3);
    assertEquals("abcabcabc", w.toString());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    s.printTo(new PrintStream(bytes, true));
    assertEquals("abcabc", bytes.toString());
  }

  @Test(timeout = 5000)
  public void growsByDoublingThenByBlocks() {
    assertEquals("ab", new CharBuffer(0).append("ab").toString());
    CharBuffer b = new CharBuffer(16);
    b.append(new char[17]);
    assertEquals(32, b.capacity());
    b.append(new char[100]);
    assertEquals(128, b.capacity());
    b.ensureCapacity(70000);
    assertEquals(74096, b.capacity());
    assertEquals(117, b.length());
  }

  @Test
  public void lastIndexOfTakesTheFromIndexAsTheEndOfTheMatch() {
    CharBuffer b = new CharBuffer("abcabc");
    // a match ending at index 4 starts at 3, but "abc" from 3 ends at 5, so the one at 0 is found
    assertEquals(0, b.lastIndexOf("abc", 4));
    assertEquals(3, b.lastIndexOf(new char[] { 'a', 'b', 'c' }, 5));
    assertEquals(-1, b.lastIndexOf("abc", 1));
  }

  @Test
  public void deleteRangesAtAndPastTheEnd() {
    CharBuffer b = new CharBuffer("abcdef");
    b.delete(6, 10);
    assertEquals("abcdef", b.toString());
    b.delete(0, 99);
    assertEquals(0, b.length());
    assertEquals("ab", new CharBuffer("abcdef").delete(2, 10).toString());
  }

  @Test
  public void staleCharsPastTheLengthAreNotContent() {
    CharBuffer b = new CharBuffer("abcd");
    b.setLength(2);
    assertFalse(b.endsWith("abcd") || b.endsWith(new char[] { 'a', 'b', 'c' }));
    assertTrue(new HashSet<CharBuffer>(Collections.singleton(new CharBuffer("ab"))).contains(b));
  }

  @Test
  public void trimDropsControlCharsOnBothSides() {
    assertEquals("a\u0001b", new CharBuffer("\u0000\t\u0007a\u0001b\u001f\r ").trim().toString());
    assertEquals(0, new CharBuffer("\u0001\u0002").trim().length());
  }

  @Test
  public void compareToSortsAPrefixFirst() {
    CharBuffer ab = new CharBuffer("ab");
    CharBuffer abc = new CharBuffer("abc");
    assertTrue(ab.compareTo(abc) < 0);
    assertTrue(abc.compareTo(ab) > 0);
    assertFalse(ab.equals(abc));
  }

  @Test
  public void cloneSharesNoStorage() {
    CharBuffer original = new CharBuffer("abc");
    CharBuffer copy = (CharBuffer) original.clone();
    copy.setCharAt(0, 'X');
    copy.append("d");
    assertNotSame(original, copy);
    assertEquals("abc", original.toString());
    assertEquals("Xbcd", copy.toString());
  }
}
