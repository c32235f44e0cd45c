package oracle.apps.appstrace.core.data.adfbc;

import java.util.LinkedList;

/**
 *
 * Captures the Business Component related information for the ApplicationModule component. 
 * This information is collected when ADF Instrumentation is activated for the application 
 * module.
 *  
 */

public class ApplicationModuleData extends ADFBusinessComponent
{
  public ApplicationModuleData(String name,LinkedList<String> meta)
  {
    // Name and metadata are kept as passed; no copy is made.
    super(name,meta);
  }
  /**
   * Leaves the name as "Unknown" and the metadata as an empty list.
   */
  public ApplicationModuleData()
  {
    
  }
}
