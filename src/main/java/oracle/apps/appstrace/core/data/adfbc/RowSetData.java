package oracle.apps.appstrace.core.data.adfbc;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 *
 * This component captures all the contents of the ADF Row. It captures all the rows as
 * fetched at the instant when Application Developer chooses to activate the AppsTrace
 * session.
 *
 */

public class RowSetData extends ADFBusinessComponent
{
  // ArrayList for Column Name Meta-Data
  private ArrayList<String> columnNames;
  // ArrayList of ArrayList for capturing all the row data.
  private ArrayList<ArrayList<Object>> setOfRows = new ArrayList<ArrayList<Object>>();
  // Indicates whether the method to fetch all the row contents was in fact invoked.
  private boolean isExecuted=false;
  
  /**
   * Each row is one inner list of column values, expected to line up with the column names by
   * position.
   */
  public RowSetData(String name,LinkedList<String> meta,ArrayList<String> columnNames,ArrayList<ArrayList<Object>> setOfRows,boolean isExecuted)
  {
    super(name,meta);
    
    this.columnNames=columnNames; 
    // The passed list replaces the empty default, so a null argument leaves this field null rather
    // than empty.
    this.setOfRows=setOfRows;
    // False means the rows were not fetched at activation, so an empty row set then does not mean
    // the query returned nothing.
    this.isExecuted=isExecuted;
  }

  /**
  * Method to provide the contents of the Row.
  * 
  * @return ArrayList<ArrayList<Object>> - two dimensional ArrayList containing the row contents
  */
  public ArrayList<ArrayList<Object>> getSetOfRows()
  {
    return setOfRows;
  }
  
  /**
  * Method to provide the column names of the Row.
  * 
  * @return ArrayList<String> - Column Names 
  */
  public ArrayList<String> getColumnNames()
  {
    return columnNames;
  }
  
  /**
  * Method to return the state of execution. This specifies whether all the rows were fetched at 
  * the instant when the AppsTrace session was activated.
  * 
  * @return boolean  
  */
  public boolean isExecuted()
  {
    return isExecuted;
  }
}
