/*
 * Holds descriptive strings for one client event: the event type, the component's client id, type,
 * display name and family, and the region's view id and name. RUEIData creates one in its
 * constructor, hands it out through getRueiEventInfo, and calls this class's toString and
 * getEstimatedSize when it prints or sizes itself. Every setter turns a null argument into an
 * empty string. getEstimatedSize adds up a SizeEstimator figure for each field, and toString
 * writes one bracketed line per field.
 */
package oracle.apps.appstrace.core.data.client;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * Container class for event data associated with 
 * RUEI requests.
 */

public class RUEIEventData
{
  /**
   * All seven fields start as empty strings, and their setters map null to an empty string, so
   * none of them can become null.
   */
  private String  eventType = "";
  private String  componentClientId = "";
  private String  componentType = "";
  private String  componentDisplayName = "";
  private String  regionViewId = "";
  private String  regionViewName = "";
  private String  componentFamily = "";
  
  public void setEventType(String eventType)
  {
    this.eventType = (eventType == null) ? "" : eventType;
  }

  public String getEventType()
  {
    return eventType;
  }

  public void setComponentClientId(String componentClientId)
  {
    this.componentClientId = (componentClientId == null) ? "" : componentClientId;
  }

  public String getComponentClientId()
  {
    return componentClientId;
  }

  public void setComponentType(String componentType)
  {
    this.componentType = (componentType == null) ? "" : componentType;
  }

  public String getComponentType()
  {
    return componentType;
  }

  public void setComponentDisplayName(String componentDisplayName)
  {
    this.componentDisplayName = (componentDisplayName == null) ? "" : componentDisplayName;
  }

  public String getComponentDisplayName()
  {
    return componentDisplayName;
  }

  public void setRegionViewId(String regionViewId)
  {
    this.regionViewId = (regionViewId == null) ? "" : regionViewId;
  }

  public String getRegionViewId()
  {
    return regionViewId;
  }

  public void setRegionViewName(String regionViewName)
  {
    this.regionViewName = (regionViewName == null) ? "" : regionViewName;
  }

  public String getRegionViewName()
  {
    return regionViewName;
  }

  public void setComponentFamily(String componentFamily)
  {
    this.componentFamily = (componentFamily == null) ? "" : componentFamily;
  }

  public String getComponentFamily()
  {
    return componentFamily;
  }

  /**
   * Retrieve approximate memory used by this object
   * @return memory in bytes
   */
  public long getEstimatedSize()
  {
    // Seven fields each add their SizeEstimator figure plus 8 bytes for the reference. With all
    // fields empty, the total is 7 × 8 = 56 bytes plus seven empty-string estimates.
    long size = 0;

    //eventType
    if(eventType != null)
    {
      synchronized(eventType)
      {
        size += SizeEstimator.getEstimatedSize(eventType);
      }
    }
    // The 8 bytes are added outside the null check, so the reference is counted even when the
    // field has no string.
    size += 8;
    
    //componentDisplayName
    if(componentDisplayName != null)
    {
      synchronized(componentDisplayName)
      {
        size += SizeEstimator.getEstimatedSize(componentDisplayName);
      }
    }
    size += 8;
    
    //componentClientId
    if(componentClientId != null)
    {
      synchronized(componentClientId)
      {
        size += SizeEstimator.getEstimatedSize(componentClientId);
      }
    }
    size += 8;
        
    //componentType
    if(componentType != null)
    {
      synchronized(componentType)
      {
        size += SizeEstimator.getEstimatedSize(componentType);
      }
    }
    size += 8;
        
    //regionViewId
    if(regionViewId != null)
    {
      synchronized(regionViewId)
      {
        size += SizeEstimator.getEstimatedSize(regionViewId);
      }
    }
    size += 8;
        
    //regionViewName
    if(regionViewName != null)
    {
      synchronized(regionViewName)
      {
        size += SizeEstimator.getEstimatedSize(regionViewName);
      }
    }
    size += 8;
    
    //componentFamily
    if(componentFamily != null)
    {
      synchronized(componentFamily)
      {
        size += SizeEstimator.getEstimatedSize(componentFamily);
      }
    }
    size += 8;

    return size;

  }
  
  @Override
  public String toString()
  {
    // Fields are printed in the same order getEstimatedSize counts them, with the display name
    // ahead of the client id. The first line has no leading space, while the later lines are
    // indented by one; RUEIData adds its own brackets and indent around the whole block.
    StringBuffer buffer = new StringBuffer();
    buffer.append("Event Type: [").append(this.eventType).append("]\n");
    buffer.append(" componentDisplayName: [").
       append(this.componentDisplayName).append("]\n");
    buffer.append(" componentClientId: [").
       append(this.componentClientId).append("]\n");
    buffer.append(" componentType: [").
       append(this.componentType).append("]\n");
    buffer.append(" regionViewId: [").
       append(this.regionViewId).append("]\n");
    buffer.append(" regionViewName: [").
       append(this.regionViewName).append("]\n");
    buffer.append(" componentFamily: [").
       append(this.componentFamily).append("]\n");
    
    return buffer.toString();
  }
  
}
