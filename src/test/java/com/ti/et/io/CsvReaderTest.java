/*
 * Tests CsvReader on a text that mixes comma and tab separators. It has quoted fields holding a
 * comma and doubled quotes, an empty field, a CRLF line end and a last line with no newline. Most
 * assertions build a fresh reader with the helper because each read uses up the StringReader
 * underneath.
 */
package com.ti.et.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class CsvReaderTest {

  private static final String TEXT = "name,city\tage\n"
      + "\"Doe, Jane\",\"say \"\"hi\"\"\",31\r\n"
      + "smith,,40\n"
      + "Brown,Rome,22";

  private static CsvReader reader(String text) throws IOException {
    return new CsvReader(new StringReader(text));
  }

  @Test
  public void readsHeadersRecordsColumnsAndSkips() throws Exception {
    assertEquals(Arrays.asList("name", "city", "age"), reader(TEXT).getHeaders());
    assertEquals(Arrays.asList(Arrays.asList("name", "city", "age"),
        Arrays.asList("Doe, Jane", "say \"hi\"", "31"), Arrays.asList("smith", "", "40"),
        Arrays.asList("Brown", "Rome", "22")), reader(TEXT).getAllRecords());
    assertEquals(Arrays.asList("name", "Doe, Jane", "smith", "Brown"),
        reader(TEXT).getColumnFields(0));
    // sortRegisters(0) returns column 0 of every row, including the header, in sorted order.
    // Capitals come ahead of lowercase here, so "Brown" and "Doe, Jane" come before "name" and
    // "smith".
    assertEquals(Arrays.asList("Brown", "Doe, Jane", "name", "smith"),
        reader(TEXT).sortRegisters(0));

    CsvReader csv = reader(TEXT);
    csv.skip(2);
    assertEquals("age", csv.get());
    csv.skipToNextLine();
    csv.skip(4);
    assertEquals("smith", csv.get());
  }

  @Test
  public void getColumnFieldsForANegativeIndexAndARowEndingAtTheColumn() throws Exception {
    // A negative column index gives an empty string for each of the four rows instead of failing.
    assertEquals(Arrays.asList("", "", "", ""), reader(TEXT).getColumnFields(-1));
    // The middle row ends in an empty field at column 2, and it still gives "" rather than being
    // left out.
    assertEquals(Arrays.asList("c", "", "f"), reader("a,b,c\nd,e,\ng,h,f\n").getColumnFields(2));
  }

  @Test
  public void getHeadersAfterAColumnReadsTheFirstRow() throws Exception {
    CsvReader csv = reader(TEXT);
    csv.getColumnFields(1);
    // getHeaders still returns the first row after getColumnFields has read the whole text.
    assertEquals(Arrays.asList("name", "city", "age"), csv.getHeaders());
  }

  @Test
  public void aQuotedFieldEndsAtATabAsAtAComma() throws Exception {
    // A closing quote followed by a tab ends the field, just as a comma would.
    assertEquals(Arrays.asList(Arrays.asList("a b", "c")), reader("\"a b\"\tc").getAllRecords());
  }

  @Test
  public void rejectsMalformedFields() throws Exception {
    // The three inputs are a quote inside an unquoted field, an opening quote that is never
    // closed, and text after a closing quote.
    for (String bad : new String[] { "ab\"c,d", "\"abc,d", "\"ab\"c,d" }) {
      CsvReader csv = reader(bad);
      try {
        csv.get();
        fail("read " + bad);
      } catch (IOException expected) {
        // The exact class is checked, so a subclass of IOException would fail the test.
        assertEquals(IOException.class, expected.getClass());
      }
    }
  }
}
