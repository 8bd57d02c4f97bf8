package com.ti.et.io;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

/**<pre>
 * A non-thread-safe, character buffer class with the following advantages
 * over StringBuffer:
 * 
 * <li>Implements "writeTo" routines for streaming large amounts of data.
 * <li>Allows you to specify initial size in terms of characters.
 * <li>Pads expansion based on buffer size to speed up large operations.
 * 
 * This class is useful for a no-holds-barred, fast backstage sweep to
 * read and/or build strings and streams of data, and use those streams
 * in multiple, sequential operations.
 * </pre>
 **/
public class CharBuffer implements Comparable, Cloneable, Serializable {

  /**
   * Fixed value keeps instances written by object serialization readable after recompiling, as
   * long as the fields stay compatible.
   */
  private static final long serialVersionUID = 1;

  /**
   * Below this size capacity doubles. Above it, growth is the requested size plus one block: a
   * request for 70000 chars from a smaller array gives 74096.
   */
  private static final int CAP_THRESHOLD = 65536;
  private static final int CAP_BLOCK_SIZE = 4096;

  /**
   * Content lives in buf[0..size). Characters from size up to buf.length are stale or zero and are
   * never part of the content.
   */
  private char[] buf;
  /**
   * Package-private, so classes in this package can read the length directly. It must stay between
   * 0 and buf.length.
   */
  int size;

  /**<pre>
   * Creates an empty character buffer with a default initial capacity
   * of 16 characters.
   * </pre>
   **/
  public CharBuffer() {
    this(16);
  }

  /**<pre>
   * Creates an empty character buffer with the specified capacity.
   *
   * @param len - The initial character capacity of the buffer.
   * </pre>
   **/
  public CharBuffer(int len) {
    // A negative len throws NegativeArraySizeException.
    buf = new char[len];
    size = 0;
  }

  /**<pre>
   * Creates a character buffer from the specified string.
   *
   * @param s - The String to populate the buffer.
   * </pre>
   **/
  public CharBuffer(String s) {
    size = s.length();
    // The 16 spare chars let a few short appends run before the first reallocation. A null s
    // throws NullPointerException at the line above.
    buf = new char[size + 16];
    s.getChars(0, size, buf, 0);
  }

  /**<pre>
   * Appends a boolean to the end of this buffer.
   *
   * @param b - The boolean to append.
   * </pre>
   **/
  public CharBuffer append(boolean b) {
    return append(b ? "true" : "false");
  }

  /**<pre>
   * Appends a single character to the end of this buffer.
   *
   * @param c - The character to append.
   * </pre>
   **/
  public CharBuffer append(char c) {
    int newSize = size + 1;
    // Grows only when the new char would not fit, so most appends skip the capacity call.
    if (newSize > buf.length) {
      ensureCapacity(newSize);
    }
    buf[size] = c;
    size = newSize;
    return this;
  }

  /**<pre>
   * Appends a character array to the end of this buffer.
   *
   * @param str - The character array to append.
   * </pre>
   **/
  public CharBuffer append(char[] str) {
    return append(str, 0, str.length);
  }

  /**<pre>
   * Appends a portion of a character array to the end of this character buffer.
   *
   * @param str - The character array to append.
   * @param offset - An offset in the array to start from.
   * @param len - The length of the character information to append.
   * </pre>
   **/
  public CharBuffer append(char[] str, int offset, int len) {
    // Offsets are not checked here; a bad offset or len throws from arraycopy after capacity may
    // already have grown.
    int newSize = len + size;
    if (newSize > buf.length) {
      ensureCapacity(newSize);
    }
    // Capacity is raised before copying so the destination range always fits.
    System.arraycopy(str, offset, buf, size, len);
    size = newSize;
    return this;
  }

  /**<pre>
   * Appends a double to the end of this buffer.
   *
   * @param d - The double to append.
   * </pre>
   **/
  public CharBuffer append(double d) {
    return append(String.valueOf(d));
  }

  /**<pre>
   * Appends a float to the end of this buffer.
   *
   * @param f - The float to append.
   * </pre>
   **/
  public CharBuffer append(float f) {
    return append(String.valueOf(f));
  }

  /**<pre>
   * Appends an int to the end of this buffer.
   *
   * @param i - The int to append.
   * </pre>
   **/
  public CharBuffer append(int i) {
    return append(String.valueOf(i));
  }

  /**<pre>
   * Appends a long to the end of this buffer.
   *
   * @param l - The long to append.
   * </pre>
   **/
  public CharBuffer append(long l) {
    return append(String.valueOf(l));
  }

  /**<pre>
   * Appends an Object to the end of this buffer.
   *
   * @param o - The Object to append.
   * </pre>
   **/
  public CharBuffer append(Object o) {
    // String.valueOf turns a null Object into "null".
    return append(String.valueOf(o));
  }

  /**<pre>
   * Appends a string to the end of this buffer.
   *
   * @param s - The String to append.
   * </pre>
   **/
  public CharBuffer append(String s) {
    // A null s throws NullPointerException here, before the three-argument form is reached.
    return append(s, 0, s.length());
  }

  /**<pre>
   * Appends a portion of a string to the end of this buffer.
   *
   * @param s - The String to append.
   * @param off - An offset in the String to start from.
   * @param len - The length of the String information to append.
   * </pre>
   **/
  public CharBuffer append(String s, int off, int len) {
    // A null string is read as the four-character text "null", so off and len must fall inside
    // that text.
    if (s == null) {
      s = "null";
    }
    int newSize = len + size;
    if (newSize > buf.length) {
      ensureCapacity(newSize);
    }
    s.getChars(off, off + len, buf, size);
    size = newSize;
    return this;
  }

  /**<pre>
   * Returns the capacity of this buffer.
   *
   * @return int - The number of characters the buffer can hold
   * before an increase is necessary.
   * </pre>
   **/
  public int capacity() {
    return buf.length;
  }
    
  /**<pre>
   * Returns the character at an index in the buffer.
   *
   * @param i - Index into the buffer.
   * @return char - The character at the requested index.
   * </pre>
   **/
  public char charAt(int i) {
    // Only the array bounds are checked. An index between length() and capacity() returns a stale
    // or zero char instead of throwing.
    return buf[i];
  }

  /**<pre>
   * Deletes the specified characters from the buffer.
   *
   * @param start - the first character to delete.
   * @param end - the last character to delete plus 1.
   * </pre>
   **/
  public CharBuffer delete(int start, int end) {
    // A start at or past the end deletes nothing.
    if (start >= size) {
      return this;
    }
    else if (start <= 0  &&  end >= size) {
      size = 0;
      return this;
    }
    // An end past the content deletes to the end. The tail is shifted left over the gap:
    // "abcdef" with delete(1,3) copies "def" to index 1, giving "adef" with size 4.
    if (end > size) {
      end = size;
    }
    int len = end - start;
    System.arraycopy(buf, start + len, buf, start, size - end);
    size -= len;
    return this;
  }

  /**<pre>
   * Deletes a single character from the buffer.
   *
   * @param index - Position of the character to delete.
   * </pre>
   **/
  public CharBuffer deleteCharAt(int index) {
    return delete(index, index + 1);
  }

  /**<pre>
   * Test if the buffer ends with a given suffix.
   *
   * @param suffix The character sequence to search for.
   *
   * @return true if the buffer ends with the the specified character sequence,
   * otherwise false.
   * </pre>
   **/
  public boolean endsWith (char [] suffix) {
    // Same as a prefix test at offset length() minus the suffix length.
    return startsWith (suffix, size - suffix.length);
  }

  public boolean endsWith (String suffix) {
    return startsWith (suffix, size - suffix.length());
  }

  /**<pre>
   * Ensures that the character buffer has the specified minimum capacity.
   * If the specified minimum is greater than the current capacity, the
   * buffer is expanded.
   *
   * @param minCapacity - the desired minimum capacity.
   * </pre>
   **/
  public void ensureCapacity(int minCapacity) {
    if (buf.length >= minCapacity) {
      return;
    }
    // Growth starts from the current capacity, or from one when it is zero, so the doubling keeps
    // powers of two when the starting capacity is one.
    int newCap = buf.length == 0 ? 1 : buf.length;

    // If small, the double size else fiddle size to reap speed.
    if (minCapacity > CAP_THRESHOLD) {
      newCap = minCapacity + CAP_BLOCK_SIZE;
      // minCapacity plus the block can wrap past Integer.MAX_VALUE to a negative value, so it is
      // clamped.
      if (newCap < 0) {
        newCap = Integer.MAX_VALUE;
      }
    }
    else {
      // Only reached for requests up to CAP_THRESHOLD, so doubling cannot overflow. For example,
      // 16 with a request of 100 goes 32, 64, 128.
      while (newCap < minCapacity) {
        newCap *= 2;
      }
    }

    // Copy old data to the new, bigger array
    char[] newBuf = new char[newCap];
    // Only the size live chars are copied; stale chars past the end are dropped.
    System.arraycopy(buf, 0, newBuf, 0, size);
    buf = newBuf;
  }

  /**<pre>
   * Extract characters from the buffer.
   *
   * @param srcBegin The beginning character to extract from (inclusive)
   * @param srcEnd The end character to extract (exclusive)
   * @param dst The destination array to copy into
   * @param dstBegin Where to start copying data within the destination array
   * </pre>
   **/
  public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
    // srcEnd is exclusive, and the range is not checked against length().
    System.arraycopy(buf, srcBegin, dst, dstBegin, srcEnd - srcBegin);
  }

  /**<pre>
   * Returns the position of the first occurance of a character.
   *
   * @param ch - The char value to search for.
   *
   * @return int - The position of the first occurance of the argument.
   * For example, given new CharBuffer("abcde").indexOf('c'),
   * the return value is '2'.  Returns -1, if the specified character isn't
   * found.
   * </pre>
   **/
  public int indexOf(int ch) {
    return indexOf(ch, 0);
  }

  /**<pre>
   * Returns the position of the first occurance of a character after or
   * at a certain point.
   *
   * @param ch - The char value to search for.
   * @param fromIndex - The position to start looking at.
   *
   * @return int - The position of the first occurance of the argument
   * starting from 'fromIndex'. Returns -1, if the specified character isn't
   * found.
   * </pre>
   **/
  public int indexOf(int ch, int fromIndex) {
    int pos = -1;
    // A negative start is treated as 0. A start at or past the end returns -1.
    fromIndex = fromIndex < 0? 0: fromIndex;
    for (int i = fromIndex;  i < size;  i++) {
      // ch is compared as an int, so values above 0xFFFF never match.
      if (buf[i] == ch) {
        pos = i;
        break;
      }
    }
    return pos;
  }

  /**<pre>
   * Returns the position of the first occurance of a char array.
   *
   * @param str - The character array to look for.
   *
   * @return int - The position of the first occurance of the argument.
   * Returns -1 if the argument isn't found.
   * </pre>
   **/
  public int indexOf(char[] str) {
      return indexOf(str, 0);
  }

  /**<pre>
   * Returns the position of the first occurance of a char array after or
   * at a certain point.
   *
   * @param str - The character array to look for.
   * @param fromIndex - The position to start looking at.
   *
   * @return int - The position of the first occurance of the argument
   * starting from 'fromIndex'. Returns -1 if the argument isn't found.
   * </pre>
   **/
  public int indexOf(char[] str, int fromIndex) {
    if (str.length == 0) {
      // An empty pattern matches at fromIndex as given, before any clamping, even when it is
      // negative or past the end.
      return fromIndex;
    }
    int pos = -1;
    fromIndex = fromIndex < 0? 0: fromIndex;

    // The last start at which the whole pattern still fits. A pattern longer than the content
    // makes this negative, so the result is -1.
    int max = size - str.length;
    inc: for (int i = fromIndex; i <= max; i++) {
      for (int j = 0; j < str.length; j++) {
        if (buf[i + j] != str[j]) {
          // On a mismatch the labeled continue moves to the next start position. The search is a
          // plain scan with no skip table.
          continue inc;
        }
      }
      pos = i;
      break;
    }
    return pos;
  }

  /**<pre>
   * Returns the position of the first occurance of a String.
   *
   * @param str - The String to look for.
   *
   * @return int - The position of the first occurance of the argument.
   * Returns -1 if the argument isn't found.
   * </pre>
   **/
  public int indexOf(String str) {
    return indexOf(str, 0);
  }

  /**<pre>
   * Returns the position of the first occurance of a substring after or
   * at a certain point.
   *
   * @param str - The substring to look for.
   * @param fromIndex - The position to start looking at.
   *
   * @return int - The position of the first occurance of the argument
   * starting from 'fromIndex'. Returns -1 if the argument isn't found.
   * </pre>
   **/
  public int indexOf(String str, int fromIndex) {
    int strlen = str.length();
    // An empty pattern returns fromIndex as given, before clamping.
    if (strlen == 0) {
      return fromIndex;
    }
    int pos = -1;
    fromIndex = fromIndex < 0? 0: fromIndex;

    int max = size - strlen;
    inc: for (int i = fromIndex; i <= max; i++) {
      for (int j = 0; j < strlen; j++) {
        if (buf[i + j] != str.charAt(j)) {
          continue inc;
        }
      }
      pos = i;
      break;
    }
    return pos;
  }

  /**<pre>
   * Inserts a boolean into the specified index of the buffer.
   *
   * @param offset - The position to insert the data into.
   * @param b - The boolean value to insert.
   * </pre>
   **/
  public CharBuffer insert(int offset, boolean b) {
    return insert(offset, b ? "true" : "false");
  }

  /**<pre>
   * Inserts a character into the specified index of the buffer.
   *
   * @param offset - The position to insert the data into.
   * @param c - The character to insert.
   * </pre>
   **/
  public CharBuffer insert(int offset, char c) {
    int newSize = size + 1;
    // Capacity is raised first so the tail shift below has room.
    if (newSize > buf.length) {
      ensureCapacity(newSize);
    }
    // The offset must be between 0 and length(). Offset equal to length() appends with no shift;
    // arraycopy handles the overlapping right shift.
    if (offset < size) {
      System.arraycopy(buf, offset, buf, offset + 1, size - offset);
    }
    buf[offset] = c;
    size = newSize;
    return this;
  }

  /**<pre>
   * Inserts a character array into the specified index of the buffer.
   *
   * @param index - The position to insert the character array into.
   * @param str - The character array to insert.
   * </pre>
   **/
  public CharBuffer insert(int index, char[] str) {
    return insert(index, str, 0, str.length);
  }

  /**<pre>
   * Inserts a character array into the specified index of the buffer.
   *
   * @param index - The position to insert the character array into.
   * @param str - The character array to insert.
   * @param offset - The offset into the character array to start from.
   * @param len - The length to insert.
   * </pre>
   **/
  public CharBuffer insert(int index, char[] str, int offset, int len) {
    int newSize = size + len;
    if (newSize > buf.length) {
      ensureCapacity(newSize);
    }
    // The tail is shifted right by len before the new chars are copied, so it is not overwritten.
    // Inserting "XY" at 1 in "abc" gives "aXYbc".
    if (index < size) {
      System.arraycopy(buf, index, buf, index + len, size - index);
    }
    System.arraycopy(str, offset, buf, index, len);
    size = newSize;
    return this;
  }

  /**<pre>
   * Inserts a double into the specified index of the buffer.
   *
   * @param offset - The position to insert the double into.
   * @param d - The double value to insert.
   * </pre>
   **/
  public CharBuffer insert(int offset, double d) {
    return insert(offset, Double.toString(d));
  }

  /**<pre>
   * Inserts a float into the specified index of the buffer.
   *
   * @param offset - The position to insert the float into.
   * @param f - The float value to insert.
   * </pre>
   **/
  public CharBuffer insert(int offset, float f) {
    return insert(offset, Float.toString(f));
  }

  /**<pre>
   * Inserts an int into the specified index of the buffer.
   *
   * @param offset - The position to insert the data into.
   * @param i - The int data to insert.
   * </pre>
   **/
  public CharBuffer insert(int offset, int i) {
    // Radix 10 gives the same text as String.valueOf(int).
    return insert(offset, Integer.toString(i, 10));
  }

  /**<pre>
   * Inserts a long into the specified index of the buffer.
   *
   * @param offset - The position to insert the long into.
   * @param l - The long to insert.
   * </pre>
   **/
  public CharBuffer insert(int offset, long l) {
    return insert(offset, Long.toString(l, 10));
  }

  /**<pre>
   * Inserts an Object into the specified index of the buffer.
   *
   * @param offset - The position to insert the object into.
   * @param o - The Object to insert.
   * </pre>
   **/
  public CharBuffer insert(int offset, Object o) {
    return insert(offset, String.valueOf(o));
  }

  /**<pre>
   * Insert a string into the specified index of the buffer.
   *
   * @param index - The position to insert the character sequence into.
   * @param str - The String to insert.
   * </pre>
   **/
  public CharBuffer insert(int index, String str) {
    if (str == null) {
      // A null string is inserted as the text "null".
      str = "null";
    }
    int len = str.length();
    int newSize = size + len;
    if (newSize > buf.length) {
      ensureCapacity(newSize);
    }
    if (index < size) {
      System.arraycopy(buf, index, buf, index+len, size - index);
    }
    str.getChars(0, len, buf, index);
    size = newSize;
    return this;
  }

  /**<pre>
   * Returns the position of the last occurance of a character.
   *
   * @param ch - The char value to search for.
   *
   * @return int - The position of the last occurance of the argument.
   * For example, given new CharBuffer("abcde").indexOf('c'),
   * the return value is '2'. Returns -1 if the argument isn't found.
   * </pre>
   **/
  public int lastIndexOf(int ch) {
    // The search starts at the last char. An empty buffer passes -1, which finds nothing.
    return lastIndexOf(ch, size - 1);
  }

  /**<pre>
   * Returns the position of the last occurance of a character at or before
   * a certain point.
   *
   * @param ch - The char value to search for.
   * @param fromIndex - The position to start looking at. (Searches backwards.)
   *
   * @return int - The position of the last occurance of the argument
   * from 'fromIndex' and before. Returns -1 if the search item isn't found.
   * </pre>
   **/
  public int lastIndexOf(int ch, int fromIndex) {
    int pos = -1;
    // fromIndex is capped at the last char. A negative fromIndex skips the loop and returns -1.
    fromIndex = fromIndex >= size? size-1: fromIndex;
    for(int i = fromIndex;  i >= 0;  i--) {
      if (buf[i] == ch) {
        pos = i;
        break;
      }
    }
    return pos;
  }

  /**<pre>
   * Returns the position of the last occurance of a character array.
   *
   * @param str - The character array to look for.
   *
   * @return int - The position of the last occurance of the argument.
   * </pre>
   **/
  public int lastIndexOf(char[] str) {
    return lastIndexOf(str, size - 1);
  }

  /**<pre>
   * Returns the position of the last occurance of a character array at or
   * before a certain point.
   *
   * @param str - The character array to look for.
   * @param fromIndex - The position to start looking at. (Searches backwards.)
   *
   * @return int - The position of the last occurance of the argument from
   * 'fromIndex' and before. Returns -1 if the search item isn't found.
   * </pre>
   **/
  public int lastIndexOf(char[] str, int fromIndex) {
    int strlen = str.length;
    if (strlen == 0) {
      // An empty pattern returns fromIndex unchanged, before clamping.
      return fromIndex;
    }
    int pos = -1;
    fromIndex = fromIndex >= size? size-1: fromIndex;
    // fromIndex marks where the match may end, so it is moved back to the latest possible start.
    // With size 10, a 3-char pattern and fromIndex 9, the scan starts at 7, covering 7..9.
    fromIndex -= strlen - 1;
        
    inc: for (int i = fromIndex;  i >= 0;  i--) {
      for (int j = 0; j < strlen; j++) {
        if (buf[i + j] != str[j]) {
          continue inc;
        }
      }
      pos = i;
      break;
    }
    return pos;
  }

  /**<pre>
   * Returns the position of the last occurance of a substring.
   *
   * @param str - The substring to look for.
   *
   * @return int - The position of the last occurance of the argument.
   * Returns -1 if the argument isn't found.
   * </pre>
   **/
  public int lastIndexOf(String str) {
    return lastIndexOf(str, size-1);
  }

  /**<pre>
   * Returns the position of the last occurance of a substring at or
   * before a certain point.
   *
   * @param str - The substring to look for.
   * @param fromIndex - The position to start looking at. (Searches backward.)
   *
   * @return int - The position of the last occurance of the argument from
   * 'fromIndex' and before.  Returns -1 if the search item isn't found.
   * </pre>
   **/
  public int lastIndexOf(String str, int fromIndex) {
    int strlen = str.length();
    if (strlen == 0) {
      return fromIndex;
    }
    int pos = -1;
    fromIndex = fromIndex >= size? size-1: fromIndex;
    // Same end-to-start adjustment as the char[] form; a pattern longer than the content makes the
    // start negative, so the result is -1.
    fromIndex -= strlen - 1;
        
    inc: for (int i = fromIndex;  i >= 0;  i--) {
      for (int j = 0; j < strlen; j++) {
        if (buf[i + j] != str.charAt(j)) {
          continue inc;
        }
      }
      pos = i;
      break;
    }
    return pos;
  }

  /**<pre>
   * Returns the length of this buffer.
   *
   * @return int - The current length of this buffer.
   * </pre>
   **/
  public int length() {
    return size;
  }

  /**<pre>
   * Replaces a part of this buffer with another character sequence.
   *
   * @param start - Offset to first character to replace (inclusive).
   * @param end - Offset to the last character to replace plus 1.
   * @param str - The character sequence to insert.
   * </pre>
   **/
  public CharBuffer replace(int start, int end, String str) {
    int len = str.length();
    int range = end - start;
    // Example: "hello" with replace(1,4,"EY") gives range 3, len 2 and newSize 4.
    int newSize = size - range + len;

    // Capacity is raised before shifting, because a longer replacement moves the tail right.
    if (newSize > buf.length) {
      ensureCapacity(newSize);
    }
    // The tail is moved before str is written so that neither overwrites the other. In the
    // example, "o" moves from 4 to 3 and the result is "hEYo". Equal lengths need no shift.
    if (range != len) {
      System.arraycopy(buf, end, buf, start + len, size - end);
    }
    str.getChars(0, len, buf, start);
    size = newSize;
    return this;
  }

  /**<pre>
   * Replaces occurances of one char with another char.
   *
   * @param oldChar - The character searched for.
   * @param newChar - The character that replaces any matches found by 'oldChar'.
   * </pre>
   **/
  public CharBuffer replace(char oldChar, char newChar) {
    for (int i = 0;  i < size;  i++) {
      if (buf[i] == oldChar) {
        buf[i] = newChar;
      }
    }
    return this;
  }

  /**<pre>
   * Reverses the content of this buffer (e.g. first is swapped with last,
   * second is swapped with second to the last, etc.)
   * </pre>
   **/
  public CharBuffer reverse() {
    // With an odd length the middle char meets itself and stays put.
    for (int r = size - 1, l = 0;  r > l;  l++, r--) {
      char c = buf[l];
      buf[l] = buf[r];
      buf[r] = c;
    }
    return this;
  }

  /**<pre>
   * Sets a character to a specified index in this buffer.
   *
   * @param index - Index into buffer to be changed.
   * @param c - Character replacing the string at index.
   * </pre>
   **/
  public void setCharAt(int index, char c) {
    // Like charAt, only the array bounds are checked, not length().
    buf[index] = c;
  }

  /**<pre>
   * Sets the length of this buffer.  If the new length is set to 0,
   * the buffer is emptied.  If the new length is less than the current
   * length, the buffer is truncated.  If the new length is greater than
   * the current lenght, the buffer is expanded and "0" values are
   * inserted into the empty characters.
   *
   * @param newLength - The new length of this buffer.
   * </pre>
   **/
  public void setLength(int newLength) {
    // Growing fills the new positions with '\0' so chars left from earlier, longer content do not
    // reappear. Shrinking only lowers size and leaves the chars in the array.
    if (newLength > size) {
      if (newLength > buf.length) {
        ensureCapacity(newLength);
      }
      for (int i = size;  i < newLength;  i++) {
        buf[i] = '\0';
      }
    }
    size = newLength;
  }

  /**<pre>
   * Test if the buffer starts with a given prefix.
   * Same as startsWith(prefix, 0)
   *
   * @return true if the buffer begins with the same character sequence
   *     as prefix.
   * </pre>
   **/
  public boolean startsWith(char [] str) {
    return startsWith(str, 0);
  }

  /**<pre>
   * Test if the buffer starts with a given prefix, starting at a
   * specified position in the string.
   *
   * @param fromIndex - Start position of reference character sequence.
   *
   * @return true if the buffer begins with the same character sequence
   *     as prefix starting from 'fromIndex' in the prefix
   *     string.
   * </pre>
   **/
  public boolean startsWith(char [] str, int fromIndex) {
    int strlen = str.length;
    // A prefix that cannot fit from fromIndex, or is longer than the content, fails without
    // comparing. A negative fromIndex is then treated as 0.
    if (fromIndex > size - strlen || strlen > size) {
      return false;
    } else if (fromIndex < 0) {
      fromIndex = 0;
    }
    for (int i = 0;  i < strlen; i++) {
      if (buf[i + fromIndex] != str[i]) {
        return false;
      }
    }
    return true;
  }

  /**<pre>
   * Test if the buffer starts with a given prefix.
   * Same as startsWith(prefix, 0)
   *
   * @return true if the buffer begins with the same character sequence
   *     as prefix.
   * </pre>
   **/
  public boolean startsWith(String str) {
    return startsWith(str, 0);
  }

  /**<pre>
   * Test if the buffer starts with a given prefix, starting at a
   * specified position in the string.
   *
   * @param fromIndex - Start position of reference character sequence.
   *
   * @return true if the buffer begins with the same character sequence
   *     as prefix starting from 'fromIndex' in the prefix
   *     string.
   * </pre>
   **/
  public boolean startsWith(String str, int fromIndex) {
    int strlen = str.length();
    // Same fit check and clamping as the char[] form.
    if (fromIndex > size - strlen || strlen > size) {
      return false;
    } else if (fromIndex < 0) {
      fromIndex = 0;
    }
    for (int i = 0;  i < strlen; i++) {
      if (buf[i + fromIndex] != str.charAt(i)) {
        return false;
      }
    }
    return true;
  }

  /**<pre>
   * Returns a portion of this buffer represented as a String.
   *
   * @param start - The starting offset from the buffer.
   * @return String - The String data represented by start and
   *                  all characters to the end of the buffer.
   * </pre>
   **/
  public String substring(int start) {
    // new String copies the chars, so later edits to this buffer do not change the result.
    return new String(buf, start, size - start);
  }

  /**<pre>
   * Returns a portion of this buffer represented as a String.
   *
   * @param start - The starting offset from the buffer.
   * @param end - The ending point in the buffer.
   * @return String - The String data represented from start to end.
   * </pre>
   **/
  public String substring(int start, int end) {
    return new String(buf, start, end - start);
  }

  /**<pre>
   * Returns a copy of the data in this buffer in the form of a character
   * array. Allocates a new character array so you won't affect the data in
   * this buffer without explicitly calling the set methods.
   *
   * @return char [] - A copy of the data in this buffer.
   * </pre>
   **/
  public char[] toCharArray() {
    // A fresh array, so the caller can modify it without touching this buffer. An empty buffer
    // gives a zero-length array.
    char[] a = new char[size];
    if (size > 0) {
      System.arraycopy(buf, 0, a, 0, size);
    }
    return a;
  }

  /**<pre>
   * Returns a copy of the data in this buffer represented in the form of a
   * String.
   *
   * @return String - The String representation of the data in this buffer.
   * </pre>
   **/
  public String toString() {
    return new String(buf, 0, size);  // clones the buffer efficiently
  }

  /**<pre>
   * Converts this whole buffer to lower case in place. 
   * Returns itself for chaining ease.
   * </pre>
   **/
  public CharBuffer lowerCase() {
    return lowerCase(0, size);
  }

  /**<pre>
   * Converts a part of this buffer to lower case in place.
   * Returns itself for chaining ease.
   * </pre>
   **/
  public CharBuffer lowerCase(int start, int end) {
    // The range is clamped to the content. An end at or before start changes nothing.
    if (end > size) {
      end = size;
    }
    if (start < 0) {
      start = 0;
    }
    for (int i = start; i < end; i++) {
      // Character.toLowerCase(char) maps one char to one char, so the length never changes.
      buf[i] = Character.toLowerCase(buf[i]);
    }
    return this;
  }

  /**<pre>
   * Converts this whole buffer to upper case in place. 
   * Returns itself for chaining ease.
   * </pre>
   **/
  public CharBuffer upperCase() {
    return upperCase(0, size);
  }

  /**<pre>
   * Converts a part of this buffer to upper case in place.
   * Returns itself for chaining ease.
   * </pre>
   **/
  public CharBuffer upperCase(int start, int end) {
    if (end > size) {
      end = size;
    }
    if (start < 0) {
      start = 0;
    }
    for (int i = start; i < end; i++) {
      buf[i] = Character.toUpperCase(buf[i]);
    }
    return this;
  }

  /**<pre>
   * Trims whitespaces from both ends of this buffer.
   * Returns itself for chaining ease.
   * </pre>
   **/
  public CharBuffer trim() {
    // Anything at or below ' ' counts as whitespace, control chars included. Trailing chars go
    // first so that the last remaining char is above ' ', which stops the forward scan below
    // before the end.
    while (size > 0  &&  buf[size - 1] <= ' ') {
      size--;
    }
    if (size > 0) {
      int i = 0;
      for ( ;  buf[i] <= ' ';  i++)
        ;
      if (i > 0) {
        size -= i;
        // The content is shifted left so it still starts at index 0.
        System.arraycopy(buf, i, buf, 0, size);
      }
    }
    return this;
  }

  /**<pre>
   * Returns a reader for this buffer.
   *
   * @return Reader - A reader for this buffer.
   * </pre>
   **/
  public Reader getReader() {
    // CharArrayReader reads this array directly, so edits before reading show through. A later
    // reallocation leaves the reader on the old array.
    return new CharArrayReader(buf, 0, size);
  }

  /**<pre>
   * Returns a reader for this buffer.
   *
   * @return Reader - A reader for this buffer.
   * </pre>
   **/
  public Reader getReader(int off, int len) {
    return new CharArrayReader(buf, off, len);
  }

  /**<pre>
   * Uses a Writer to write all of this buffer's data.
   *
   * @param out - The writer to use.
   * @throws IOException if something goes wrong.
   * </pre>
   **/
  public void writeTo(Writer out) throws IOException {
    out.write(buf, 0, size);
  }

  /**<pre>
   * Uses a Writer to write portion of this buffer's data.
   *
   * @param out - The writer to use.
   * @throws IOException if something goes wrong.
   * </pre>
   **/
  public void writeTo(Writer out, int off, int len) throws IOException {
     out.write(buf, off, len);
  }

  /**<pre>
   * Uses a PrintWriter to write all of this buffer's data.
   *
   * @param out - The writer to use.
   * </pre>
   **/
  public void writeTo(PrintWriter out) {
    out.write(buf, 0, size);
  }

  /**<pre>
   * Uses a PrintWriter to write portion of this buffer's data.
   *
   * @param out - The writer to use.
   * </pre>
   **/
  public void writeTo(PrintWriter out, int off, int len) {
    out.write(buf, off, len);
  }

  /**<pre>
   * Uses a PrintStream to stream all of this buffer's data.
   *
   * @param out - The stream to use.
   * </pre>
   **/
  public void printTo(PrintStream out) {
    // Goes through toString, so the chars are copied once and then encoded by the stream's
    // charset.
    out.print(toString());
  }


  /**<pre>
   * Performs a lexicographical comparison between this buffer and the
   * argument.
   *
   * @param o - Another object to compare.
   * @return boolean - true if the two are lexicographicly equal.
   * </pre>
   **/
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    else if (! (o instanceof CharBuffer)) {
      return false;
    }

    CharBuffer c = (CharBuffer) o;
    // Only the live content is compared; capacity and stale chars are ignored.
    if (size != c.size) {
      return false;
    }
    for (int i = 0; i < size; i++) {
      if (buf[i] != c.buf[i]) {
        return false;
      }
    }
    return true;
  }

  /**<pre>
   * Returns a hash code of the buffer's content, so that equal buffers
   * have equal hash codes.
   *
   * @return int - The hash code of the characters from 0 to length().
   * </pre>
   **/
  public int hashCode() {
    int h = 0;
    for (int i = 0; i < size; i++) {
      h = 31 * h + buf[i];
    }
    return h;
  }

  /**<pre>
   * Compares this buffer's data against another buffer.
   *
   * @param o - Another CharBuffer to compare against this one.
   * @return int - Returns 0 of the buffers are equal, a negative number
   * if this buffer will sort nearer to the front, or a positiv enumber
   * if the buffer will sort nearer to the end.
   * </pre>
   **/
  public int compareTo(Object o) {
    // A non-CharBuffer argument throws ClassCastException, and null throws NullPointerException.
    CharBuffer c = (CharBuffer) o;
    if (c == this) {
      return 0;
    }

    int n = size < c.size ? size : c.size;
    for (int i = 0; i < n; i++) {
      if (buf[i] != c.buf[i]) {
        // A difference of two chars always fits in an int, so this subtraction cannot overflow.
        return buf[i] - c.buf[i];
      }
    }
    // When one buffer is a prefix of the other, the shorter one sorts first.
    return size - c.size;
  }

  /**<pre>
   * Clones the data of this buffer in an efficient manner.
   *
   * @return Object - A clone of this buffer.
   * </pre>
   **/
  public Object clone() {
    try {
      CharBuffer copy = (CharBuffer) super.clone();
      // super.clone copies size, but buf gets its own array so the clone and the original do not
      // share storage. The full capacity is copied.
      copy.buf = new char[buf.length];
      System.arraycopy(buf, 0, copy.buf, 0, buf.length);
      return copy;
    }
    catch (CloneNotSupportedException cnse) {
      // Unreachable while the class implements Cloneable.
      throw new InternalError();
    }
  }
}
