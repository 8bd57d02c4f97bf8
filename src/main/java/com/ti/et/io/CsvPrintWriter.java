/*
 * Writes comma separated values through the inherited PrintWriter. Each printCell overload prints
 * a comma before every cell except the first of a row, counted by curCol. printRow ends the line,
 * resets curCol and advances curRow, so a row's cells must be printed before printRow is called.
 * Only Object cells pass through encodeString, which escapes and quotes text, and unencodeString
 * is a static helper that decodes backslash escapes.
 */
package com.ti.et.io;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**<pre>
 * A more flexible subclass to support easier printing of comma separated
 * values files.
 * </pre>
 **/
public class CsvPrintWriter extends PrintWriter
{
    public static String getClassAuthor()  { return "author@company.example"; }
    public static String getClassVersion() { return "$Id: CsvPrintWriter.java,v 1.6 2007/12/07 01:46:44 jdoe Exp $"; }

    /**
     * Cells printed on the current row; zero means the next cell needs no leading comma.
     */
    private int curCol = 0;
    /**
     * Rows ended so far, read only to recognise the first cell of the output.
     */
    private int curRow = 0;

    public CsvPrintWriter(OutputStream out)
    {
	super(out);
    }

    public CsvPrintWriter(OutputStream out, boolean autoFlush)
    {
	super(out, autoFlush);
    }

    public CsvPrintWriter(Writer out)
    {
	super(out);
    }

    public CsvPrintWriter(Writer out, boolean autoFlush)
    {
	super(out, autoFlush);
    }

    public void printCell(boolean b)
    {
	if (curCol++ > 0)
	    print(",");
	print(String.valueOf(b));
    }

    public void printCell(float f)
    {
	if (curCol++ > 0)
	    print(",");
	print(String.valueOf(f));
    }

    public void printCell(double d)
    {
	if (curCol++ > 0)
	    print(",");
	print(String.valueOf(d));
    }

    public void printCell(int i)
    {
	if (curCol++ > 0)
	    print(",");
	print(String.valueOf(i));
    }

    public void printCell(long l)
    {
	if (curCol++ > 0)
	    print(",");
	print(String.valueOf(l));
    }

    public void printCell(Object o)
    {
        boolean needQuotes = false;
        String s = String.valueOf( o );

        // Always quote a first cell of the file that starts with "ID"
        if( s != null  &&  curCol == 0  &&  curRow == 0  &&  s.startsWith( "ID" ) )
            needQuotes = true;

        if (curCol++ > 0)
	    print(",");

        
	    // A null object leaves an empty cell, while the separator above is still written.
	    if( o != null )
            print(encodeString(s, needQuotes));
    }

    public void printRow()
    {
	println();
	curCol = 0;
	curRow++;
    }

    public void printRow(Object[] o)
    {
	for (int i = 0; i < o.length; i++)
	    printCell(o[i]);
	printRow();
    }

    private String encodeString(String s, boolean needQuotes)
    {
        int len = s.length();
	// Eight spare characters leave room for a few escapes and the enclosing quotes before the
	// buffer has to grow.
	CharBuffer buf = new CharBuffer(len + 8);

    for(int i = 0;  i < len;  i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '"' :
	        needQuotes = true;
	        buf.append("\"\"");
	        break;
        case ',' :
	        needQuotes = true;
	        buf.append(c);  
	        break;
        case '\\' :
	        buf.append("\\\\");  
	        break;
        default :
	        if (c > 0x00FF) {
	            buf.append("\\u");
	            String hex = Integer.toHexString(c);
	            for (int d = 0; d < 4 - hex.length(); d++) {
		            buf.append("0");
	            }
                buf.append(hex);
	        }
	        else
		        buf.append(c);
	        break;
        }    
    }
    // Quotes wrap the whole escaped text, so say"hi" becomes "say""hi""" in the output.
    if (needQuotes) {
        buf.insert(0, '"');
        buf.append('"');
    }
    return buf.toString();
    }

    public static String unencodeString(String s)
    {
        boolean escapedQuotes = false;
	    StringBuffer sb = new StringBuffer((int)(s.length() * 1.25));
	    for(int i = 0;  i < s.length();  )
        {
          char c = s.charAt(i++);

          // A quote as the first or last character encloses the field
          if (c == '"' && (i == 1 || i == s.length())) {
	            // Skipping a leading quote sets escapedQuotes, so later \" sequences decode to a
	            // bare quote instead of staying as backslash-quote.
	            escapedQuotes = true;
	            continue;
              }
          if (c == '\\')
          {
            // The character after the backslash picks the escape; a backslash as the very last
            // character makes charAt throw StringIndexOutOfBoundsException.
            c = s.charAt(i++);
            switch (c)
	        {
	        case '"':  sb.append(escapedQuotes ? "\"" : "\\\"");  break;
	        case '\\': sb.append('\\');  break;
	        case 'f':  sb.append('\f');  break;
	        case 'n':  sb.append('\n');  break;
	        case 'r':  sb.append('\r');  break;
	        case 't':  sb.append('\t');  break;
	        case 'u':
            {
	            int i1 = i;
                i += 4;
                String charCode = s.substring(i1, i);
                sb.append((char) Integer.parseInt(charCode, 16));
	          }
            break;
		    // Unknown escapes keep their backslash, so \x stays \x.
		    default:  sb.append("\\" + c);
	        }
          }
          else sb.append(c);
        }
    return sb.toString();
    }
}
