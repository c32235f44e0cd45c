package oracle.apps.appstrace.core.data.client;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * Container class for error messages associated
 * with the ADF Faces (RUEI) requests
 */

public class RUEIErrorInfo
{
  /**
   * Fields are never null: a null argument is stored as an empty string.
   */
  private String timestamp  = "";
  private String message    = "";  

  public RUEIErrorInfo()
  {
  }

  /**
   * The arguments go through the setters, so a null is stored as an empty string.
   */
  public RUEIErrorInfo(String newTimestamp, String newMessage)
  {
    setTimestamp(newTimestamp);
    setMessage(newMessage);
  }
  
  public void setTimestamp(String timestamp)
  {
    this.timestamp = (timestamp == null) ? "" : timestamp;
  }

  public String getTimestamp()
  {
    return timestamp;
  }  

  public void setMessage(String message)
  {
    this.message = (message == null) ? "" : message;
  }

  public String getMessage()
  {
    return message;
  }  

  /**
   * Retrieve approximate memory used by this object
   * @return memory in bytes
   */
  public long getEstimatedSize()
  {
    // Example: two strings estimated at 40 and 56 bytes give 40 + 8 + 56 + 8 = 112.
    long size = 0;

    //timestamp
    synchronized(timestamp)
    {
      size += SizeEstimator.getEstimatedSize(timestamp);
    }
    size += 8;
    
    //message
    synchronized(message)
    {
      size += SizeEstimator.getEstimatedSize(message);
    }
    size += 8;

    return size;
  }
  
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Timestamp: [").append(timestamp).append("]\n");
    buffer.append("Message: [").append(message).append("]\n");    
    
    return buffer.toString();
  }
}
