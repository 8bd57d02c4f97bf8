/*
 * Tests CsvPrintWriter by writing rows to a StringWriter and comparing the text. The write helper
 * sends each row through printRow, flushes, and turns the platform line separator into "\n", so
 * the expected strings hold on any system. The cases cover cells of each type, quoting and
 * escaping, a leading ID cell, null cells, and unencodeString turning escapes back.
 */
package com.ti.et.io;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class CsvPrintWriterTest {

  private static String write(Object[]... rows) {
    StringWriter out = new StringWriter();
    CsvPrintWriter csv = new CsvPrintWriter(out);
    for (Object[] row : rows) {
      csv.printRow(row);
    }
    // Flush before reading the StringWriter so that no written text is still held in the writer.
    csv.flush();
    return out.toString().replace(System.lineSeparator(), "\n");
  }

  @Test
  public void printsRowsAndCellsOfEachKind() {
    StringWriter out = new StringWriter();
    CsvPrintWriter csv = new CsvPrintWriter(out, true);
    csv.printRow(new Object[] { "name", "count" });
    csv.printCell(true);
    csv.printCell(1.5f);
    csv.printCell(2.25d);
    csv.printCell(3);
    csv.printCell(4L);
    csv.printCell("text");
    // printRow() with no cells ends the row built by the printCell calls above, giving
    // "true,1.5,2.25,3,4,text".
    csv.printRow();
    assertEquals("name,count\ntrue,1.5,2.25,3,4,text\n",
        out.toString().replace(System.lineSeparator(), "\n"));
  }

  @Test
  public void quotesAndEscapesCells() {
    assertEquals("plain,\"a,b\",\"say \"\"hi\"\"\",c:\\\\dir,\\u03a9\\u20ac\u00e9\n",
        write(new Object[] { "plain", "a,b", "say \"hi\"", "c:\\dir", "\u03a9\u20ac\u00e9" }));
  }

  @Test
  public void quotesAFirstCellStartingWithIdOnlyAtTheStartOfTheFile() {
    // Only the first cell of the first row is quoted as "ID". The same text in the second cell, or
    // at the start of the second row, stays bare.
    assertEquals("\"ID\",ID\nID,x\n", write(new Object[] { "ID", "ID" }, new Object[] { "ID", "x" }));
  }

  @Test
  public void writesANullCellEmptyButCountsIt() {
    // A null cell writes nothing but keeps its place, so {"a", null, "c"} gives "a,,c".
    assertEquals("a,,c\n,b\n", write(new Object[] { "a", null, "c" }, new Object[] { null, "b" }));
  }

  @Test
  public void unencodeStringTurnsTheEscapesBack() {
    assertEquals("\u03a9 c:\\dir \"q\"\t\n",
        CsvPrintWriter.unencodeString("\"\\u03a9 c:\\\\dir \\\"q\\\"\\t\\n\""));
    // Text without surrounding quotes comes back unchanged, with its escapes left in place.
    assertEquals("a\\\"b", CsvPrintWriter.unencodeString("a\\\"b"));
  }
}
