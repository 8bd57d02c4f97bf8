package com.ti.et.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reads the whole input into memory at construction, then parses it field by field from one shared
 * iterator. get, getAllRecords and getColumnFields all advance that same position.
 */
public class CsvReader {
     static final boolean debugging = true;

    /**
     * Parser states: before a field, inside an unquoted field, inside quotes, and just after a
     * quote inside quotes.
     */
    protected static final int SEEKING     = 0;
    protected static final int INPLAIN     = 1;
    protected static final int INQUOTED    = 2;
    protected static final int SEENQUOTE   = 3;
    Reader r;
    private  List<List<String>> allRecords;
    private ArrayList<Character> registers;
    protected Iterator<Character> it;
    /**
     * Text of the field in progress when input ran out; set just before get throws EOFException.
     */
    protected String finalElement = null;

     public CsvReader(Reader r) throws IOException{
    	this.r = r;
    	// Each getAllRecords call adds what it reads from the current position to this list. A
    	// rewind to the start of the input begins a new list, so the input is never counted twice.
    	allRecords = new Vector<List<String>>();
    	// The input is consumed completely here, and read errors propagate from the constructor.
    	registers = getFormattedRegisters();
    	it = registers.iterator();
    }

     /**
      * Values of one column sorted ignoring case. Read errors are printed and give an empty or
      * partial list.
      */
     public List<String> sortRegisters(int index){
    	 List<String> sortedRecords = new ArrayList<String>();
    	try {
    		sortedRecords = getColumnFields(index);
    		Collections.sort(sortedRecords, String.CASE_INSENSITIVE_ORDER);
    	} catch (EOFException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return sortedRecords;
     }

     /**
      * A null from get ends a record, and EOFException ends the loop. Once the input is exhausted,
      * a further call returns the same accumulated list.
      */
     public List<List<String>> getAllRecords() throws EOFException, IOException {
    	String field;
    	List<String> array = null;
    	try{
    			for(;;){
    				array = new ArrayList<String>();
    				field = get();
    				while( field != null ){
    					array.add(field);
    					field = get();
    				}
    				allRecords.add(array);
        	    	}

    		} catch (EOFException e){
    			// A field still pending at end of input is added to the record being built.
    			if( finalElement != null && !finalElement.equals("")){
    				array.add(finalElement);
    				allRecords.add(array);
    			}
    			return allRecords;
    		}
     }

     public List<String> getColumnFields(int index) throws EOFException, IOException{
    	 // Rewinds to the start of the input, so earlier reads do not affect the column.
    	 it = registers.iterator();
    	 Vector<String> columnFields = new Vector<String>();
    	 String field;
    	 int i = 0;
    	try{
    		if (index >= 0)
    		{
    			for (;;) {
    				field = get();
    				i=0;
	    		    while( field != null ){
	    		            if(i == index)
	    		            	{
	    		            	columnFields.add(field);
	    		            	}
	    		            i++;
	    		            field = get();
	    		            // A row that ends exactly at column index, as a trailing comma reads,
	    		            // gets "" so that the row still has an entry.
	    		            if( field == null && index == i){
	    		            	columnFields.add("");
	    		            	}
	    		    }
    			}
	    	}else{
	    		// A negative index yields one "" for each record of the input.
	    		allRecords = new Vector<List<String>>();
	    		for (int j = 0, records = getAllRecords().size(); j < records; j++) {
	    			columnFields.add("");
	    		}
	    	}
    	} catch (EOFException e){
    		if( finalElement != null && !finalElement.equals("")){
			columnFields.add(finalElement);
			}
    	}
    	return columnFields;
     }

     /**
      * returns the headers in the file passed. It returns the first row of the file.
      * @return the first record
      */
     public List<String> getHeaders(){
    	 List<String> headers = new ArrayList<String>();
    	 try {
    		 // Rewinds to the start of the input, so earlier reads do not hide the first record.
    		 // Empty input makes get(0) throw IndexOutOfBoundsException, which is not caught here.
    		 it = registers.iterator();
    		 allRecords = new Vector<List<String>>();
    		 headers = getAllRecords().get(0);
    	} catch (EOFException e) {
 			e.printStackTrace();
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
 		return headers;
     }

     public ArrayList<Character> getFormattedRegisters() throws IOException{
     	ArrayList<Character> registers = new ArrayList<Character>();
     	String line;
     	BufferedReader reader = new BufferedReader(r);
     	// readLine strips LF, CR or CRLF alike. Appending CRLF after every line, the last
     	// included, gives get a uniform end: '\r' ends the final field and '\n' ends the record.
     	while( (line = reader.readLine()) != null){
     		 // A round trip through UTF-8 leaves well-formed text unchanged; String.getBytes
     		 // replaces unpaired surrogates with '?'.
     		 byte[] utf8Bytes = line.getBytes("UTF8");
     	     String wrapperString = new String(utf8Bytes, "UTF8");
     		char[] arr = wrapperString.toCharArray();
     		for(int i = 0; i < arr.length; i++){
     			registers.add(arr[i]);
     		}
     		registers.add('\r');
     		registers.add('\n');
     	}
     	return registers;
     }

     /**
      * Returns the next field trimmed, "" for an empty field and null at the end of a record.
      * Throws EOFException when the characters run out. Tab is a delimiter like comma, and quoted
      * fields cannot span lines.
      */
     public String get() throws EOFException,IOException{               // Get next field
             StringBuffer field = new StringBuffer(50);
             int state = SEEKING;
             while( it.hasNext() ){
            	 char c = it.next();
                 switch( state ){
                     case INPLAIN:
                         switch(c){
                             case '\n' :
                                 throw new IOException("Malformed CSV stream.Cr missing before Lf.");
                             case '\r' :
                                 // The '\n' that follows is read by the next call in the SEEKING
                                 // state, which returns null to end the record.
                                 return field.toString().trim();
                             case '\t' :
                             case ',' :                         // Found delimiter. Return field
                                 return field.toString().trim();
                             case '"' :
                                     // Error. No quotes allowed in plain fields.
                                 throw new IOException("Malformed CSV stream.Missing quote at start of field.");
                            default:
                                 field.append( c );                  // Else accept the character and continue.
                                 break;
                         }//switch
                         break;
                     case INQUOTED:
                         switch( c ){
                             case '"' :                          // Found a single quote.
                                 state = SEENQUOTE;              // Maybe end field, maybe not.
                                 break;
                             case '\n' :
                             case '\r' : throw new IOException("Malformed CSV stream.Missing quote after field.");
                             case '\t': throw new IOException("Malformed CSV stream.Missing quote after field.");
                             default:
                                 field.append( c );              // Currently in a quoted field.
                                 break;                          // Accept anything until closing quote.
                         }//switch
                         break; // INQUOTED
                     case SEENQUOTE:
                         switch( c ){
                             case '"' :
                                 field.append( '"' );        // If quote inside quoted field, treat as normal.
                                 state = INQUOTED;               // Still inside the quoted field
                                 break;
                             case '\t' :
                             case ',' :                      // If found end of field, return normally.
                                 return field.toString().trim();
                             // A space after the closing quote continues in plain mode without
                             // adding the space, so "ab" followed by a space and a comma still
                             // gives ab.
                             case ' ' :
                                 state = INPLAIN;
                                 break;
                             case '\n':
                          	   throw new IOException("Malformed CSV stream.Cr missing before Lf.");
                             case '\r' :
                          	   return field.toString().trim();
                             default :
                                   throw new IOException("Malformed CSV stream,missing comma after field.");
                         }//switch
                         break;
                     case SEEKING:               // Looking for parseable data. In null state.
                         switch( c ){
                             case '"' :                          // Found opening quote. Begin accepting
                                 state = INQUOTED;               // quoted field.
                                 break;
                             case '\n': return null; // End of the record.
                             case '\r':
                             // Leading spaces and the CR of an empty line are skipped before a
                             // field starts.
                             case ' ' :                          // Ignore leading spaces
                                 break;
                             case '\t':
                             case ',' :                         // Found end of an empty field.
                                 // A delimiter right away means an empty field.
                                 return "";
                             default :
                             	 field.append( c );
			                     state = INPLAIN;
                                 break;
                         }//switch
                         break;
                     default:
                         break;
                 }//switch
             }//while
         // Saved for callers that catch EOFException and keep the partial field.
         finalElement = field.toString().trim();
         throw new EOFException();                           // Else this is a run on field. EOF
     }

     public void skip(int fields) throws EOFException, IOException{
     	if(0 >= fields){
     		return;
     	}
     	// A record end returns null and counts as one of the skipped fields.
     	for( int i = 0; i < fields; i++){
     		get();
     	}
     }

     public void skipToNextLine( ) throws EOFException, IOException{
     	// Reads up to the end of the current record. Throws EOFException if the input ends first.
     	while(get() != null){
     	}
     }
}
