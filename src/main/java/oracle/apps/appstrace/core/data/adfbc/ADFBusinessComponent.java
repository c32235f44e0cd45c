package oracle.apps.appstrace.core.data.adfbc;

import java.util.Iterator;
import java.util.LinkedList;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * 
 * Base class for all the Business Components in ADF BC. This class is the building block of the whole ADF BC  
 * tree that is build during ADF BC activation.
 * 
 */

public class ADFBusinessComponent
{
  protected LinkedList<String> metadata;
  protected String name;
 
  public ADFBusinessComponent()
  {
    // The no-argument constructor gives a placeholder name and an empty, non-null metadata list.
    name ="Unknown";
    metadata = new LinkedList<String>();
  }
  
  public ADFBusinessComponent(String name,LinkedList<String> meta)
  {
    this.name = name;
    // The list is stored as given, not copied, so later changes by the caller show up here and in
    // the size estimate.
    this.metadata = meta;
  }
  
  public long getEstimatedSize()
  {
    long size=0L;
    
    // Starts from the estimated size of the name string; this assignment replaces the initial
    // zero.
    size=SizeEstimator.getEstimatedSize(name);
    size+=8;//ref 
    
    if(metadata !=null)
    {
      // 48 is a flat allowance for the list object itself, added only when a list is present; each
      // element string is then added on top.
      size+=48;//for the linked list
      Iterator<String> iter = metadata.iterator();
      while(iter.hasNext())
      {
        String elem = iter.next();
        size+=SizeEstimator.getEstimatedSize(elem);
      }
    }
    // Two 8-byte references, one for the name and one for the list, plus 8 bytes of padding; a
    // null list still costs its reference.
    size+=8;//ref 
    size+=8;//account for any padding
    return size;
  }
  
  /**
   * Method to get the name of this Business Component.
   * 
   * @return    String - Name of the component
   */
  public String getName()
  {
    return name;
  }
  
  /**
  * Method to get that metadata related to this instance of the Business Component. 
  * 
  * @return LinkedList<String> - Metadata
  */
  public LinkedList<String> getMetadata()
  {
    return metadata;
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Name: ["+name+"]");
    buffer.append(" Metadata: ["+metadata+"]");
    return buffer.toString();
  }
}
