package oracle.apps.appstrace.core.data.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.apps.appstrace.core.data.config.GlobalConfig;
import oracle.apps.appstrace.core.utilities.GenericUtilities;
import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * Container class for data associated with rich client
 * requests and responses.
 * <br/>
 * The information here relates to an ADF Faces Request. This could 
 * be an AJAX request, Get request, etc.
 */

public class RUEIData
{

    private String      starttime     = "";
    private String      endtime       = "";
    private String      receivingtime = "";
    private String      pprTargets    = "";
    private String      viewId        = "";
    private String      windowId      = "";
    private String      parentECID    = "";
    private RUEIEventData rueiEventInfo;
    private String      rawMetadata   = "";

    private List<RUEIErrorInfo> rueiErrors;

    /**
     * Construct a RUEIData object
     */
    public RUEIData()
    {
      rueiEventInfo = new RUEIEventData();
      rueiErrors  = new ArrayList<RUEIErrorInfo>();
    }

    /**
     * This, addError and toString lock the error list.
     */
    public void clearAllErrors()
    {
      synchronized(rueiErrors)
      {
        rueiErrors.clear();
      }
    }
    
    /**
     * RUEIErrorInfo stores a null timestamp or message as an empty string.
     */
    public void addError(String timestamp, 
                              String message)
    {
      synchronized(rueiErrors)
      {
        RUEIErrorInfo error = new RUEIErrorInfo(timestamp, message);
        rueiErrors.add(error);
      }
    }
  
    /**
     * Set the start time for this rich client request
     *
     * @param starttime
     */
    public void setStarttime(String starttime)
    {
      this.starttime = (starttime == null) ? "" : starttime;
    }

    public String getStarttime()
    {
      return this.starttime;
    }

    /**
     * Set the end time for this rich client request
     *
     * @param endtime
     */
    public void setEndtime(String endtime)
    {
      this.endtime = (endtime == null) ? "" : endtime;
    }

    public String getEndtime()
    {
      return (this.endtime == null) ? "" : this.endtime;
    }

    /**
     * Set the receiving time for this rich client request
     * <br/>
     * Also enables the display of the browser rendering time
     *
     * @param receivingtime
     */
    public void setReceivingtime(String receivingtime)
    {
      // A null is ignored and keeps the previous value rather than clearing it; use
      // clearReceivingtime to reset.
      if(receivingtime != null)
      {
        this.receivingtime = receivingtime;
        
        // Setting the receiving time turns on the global rendering-time display, and nothing here
        // turns it off again, so one request with a receiving time affects the whole display.
        if(!GlobalConfig.displayBrowserRenderingTime())
        {
          GlobalConfig.setDisplayBrowserRenderingTime();
        }
      }
    }

    public void clearReceivingtime()
    {
      receivingtime = "";
    }
  
    public String getReceivingtime()
    {
      return this.receivingtime;
    }
  
    /**
     * Return how long a particular request was active
     *
     * @return the total time
     */
    public synchronized long getTotalTime()
    {
      // Returns -1 when either timestamp is blank. The result can also be negative or zero if end
      // precedes start, so -1 is not a unique "missing" marker.
      long totalTime = -1;

      if((starttime != null && !starttime.trim().equals("")) &&
         (endtime != null && !endtime.trim().equals("")))
      {
        long start = GenericUtilities.convertStringToLong(starttime);
        long end   = GenericUtilities.convertStringToLong(endtime);

        // Example: start "1000" and end "1250" give 250, in whatever unit the timestamps use.
        totalTime = end - start;
      }
      return totalTime;
    }

    /**
     * Returns (endTime - receivingTime) if both timestamps are available
     * 
     * @return total time to render a page
     */
    public long getRenderingTime()
    {
      // Returns -1 unless both the receiving and end times are non-blank; example: receiving
      // "1200" and end "1250" give 50.
      long renderingTime = -1;

      if((receivingtime != null && !receivingtime.trim().equals("")) &&
         (endtime != null && !endtime.trim().equals("")))
      {
        long receiving   = GenericUtilities.convertStringToLong(receivingtime);
        long end         = GenericUtilities.convertStringToLong(endtime);

        renderingTime = end - receiving;
      }
      return renderingTime;
    }

    public void setPprTargets(String pprTargets)
    {
      this.pprTargets = (pprTargets == null) ? "" : pprTargets ;
    }

    public String getPprTargets()
    {
      return pprTargets;
    }


    public void setParentECID(String parentECID)
    {
      this.parentECID = (parentECID == null) ? "" : parentECID ;
    }

    public String getParentECID()
    {
      return parentECID;
    }

    public void setRawMetadata(String rawMetadata)
    {
      this.rawMetadata = (rawMetadata == null) ? "" : rawMetadata ;
    }
    
    public String getRawMetadata()
    {
      return this.rawMetadata;
    }
    
    public RUEIEventData getRueiEventInfo()
    {
      return rueiEventInfo;
    }

    public void setViewId(String viewId)
    {
      this.viewId = (viewId == null) ? "" : viewId;
    }

    public String getViewId()
    {
      return this.viewId;
    }

    public void setWindowId(String windowId)
    {
      // Unlike the other setters, null is stored as is, so windowId and its toString output may be
      // null.
      this.windowId = windowId;
    }

    public String getWindowId()
    {
      return this.windowId;
    }
    

    /**
     * Display the data in a readable format
     *
     * @return data in a readable form
     */
    @Override
    public String toString()
    {
      StringBuffer buffer = new StringBuffer();

      buffer.append("\n Rich User Interface Data \n");
      buffer.append(" viewId: [").append(this.viewId).append("]\n");
      buffer.append(" windowId: [").append(this.windowId).append("]\n");
      buffer.append(" parentECID: [").append(this.parentECID).append("]\n");
      buffer.append(" pprTargets: [").append(this.pprTargets).append("]\n");
      buffer.append(" starttime: [").append(this.starttime).append("]\n");
      buffer.append(" endtime: [").append(this.endtime).append("]\n");
      buffer.append(" receivingtime: [").append(this.receivingtime).append("]\n");
      buffer.append(" rawMetadata: [").append(this.rawMetadata).append("]\n");
      // The errors are printed after the event info, numbered from 0.
      buffer.append(" EventInfo: [\n");
  
      if(rueiEventInfo != null)
      {
        buffer.append("   [").append(rueiEventInfo).append("]\n");
      }

      if(rueiErrors != null)
      synchronized(rueiErrors)
      {
        Iterator<RUEIErrorInfo> errorIter = rueiErrors.iterator();
        int cnt = 0;
        while(errorIter.hasNext())
        {
          buffer.append("   Error:").append(cnt++).append(":[");
          buffer.append(errorIter.next()).append("]\n");
        }
      }
      
      return buffer.toString();
    } // end of toString()

    /**
     * Retrieve approximate memory used by this object
     * @return memory in bytes
     */
    public long getEstimatedSize()
    {
      // Each field adds its string estimate plus 8 bytes, which is counted for the reference even
      // when the field is null.
      long size = 0;
      //starttime
      if(starttime != null)
      {
        synchronized(starttime)
        {
          size += SizeEstimator.getEstimatedSize(starttime);
        }
      }
      size += 8;

      //endtime
      if(endtime != null)
      {
        size += SizeEstimator.getEstimatedSize(endtime);
      }
      size += 8;

      //receivingtime
      if(receivingtime != null)
      {
        size += SizeEstimator.getEstimatedSize(receivingtime);
      }
      size += 8;

      // viewId
      if(viewId != null)
      {
        size += SizeEstimator.getEstimatedSize(viewId);
      }
      size += 8;

      // windowId
      if(windowId != null)
      {
        size += SizeEstimator.getEstimatedSize(windowId);
      }
      size += 8;

      // parentECID
      if(parentECID != null)
      {
        size += SizeEstimator.getEstimatedSize(parentECID);
      }
      size += 8;

      // pprTargets
      if(pprTargets != null)
      {
        size += SizeEstimator.getEstimatedSize(pprTargets);
      }
      size += 8;

      // rawMetadata
      if(rawMetadata != null)
      {
        size += SizeEstimator.getEstimatedSize(rawMetadata);
      }
      size += 8;
      
      // rueiEventInfo
      if(rueiEventInfo != null)
      {
        size += rueiEventInfo.getEstimatedSize();
      }
      size += 8;

      if(rueiErrors != null)
      {
        synchronized(rueiErrors)
        {
          Iterator<RUEIErrorInfo> rueiErrorIter = rueiErrors.iterator();
          
          while(rueiErrorIter.hasNext())
          {
            size += rueiErrorIter.next().getEstimatedSize();
          }
        }
      }
      // The 8 bytes for the error list reference are added even when the list is empty; the list's
      // own overhead is not counted.
      size += 8;
      
      return size;
    }

} // end of class RUEIData
