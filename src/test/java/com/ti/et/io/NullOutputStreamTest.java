/*
 * Checks that NullOutputStream accepts single bytes, whole arrays and array slices, and that a
 * PrintStream over it reports no error after printing.
 */
package com.ti.et.io;

import static org.junit.Assert.assertFalse;

import java.io.PrintStream;

import org.junit.Test;

public class NullOutputStreamTest {

  @Test
  public void discardsWritesOfEachFormWithoutError() throws Exception {
    NullOutputStream out = new NullOutputStream();
    out.write(65);
    out.write(new byte[] { 1, 2, 3 });
    out.write(new byte[] { 1, 2, 3 }, 1, 2);
    PrintStream printed = new PrintStream(out, true);
    printed.print("nothing");
    assertFalse(printed.checkError());
  }
}
