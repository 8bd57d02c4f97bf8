/*
 * An output stream that silently discards every byte written.
 */
package com.ti.et.io;

import java.io.OutputStream;

public class NullOutputStream extends OutputStream {
  public NullOutputStream () { }
  public void write (int b) { }
}
