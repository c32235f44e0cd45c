package oracle.apps.appstrace.core.data.client;

import java.util.Iterator;
import java.util.LinkedList;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * Final container class for data associated with rich client
 * requests and responses.
 */

public final class RichClientData
{
    /**
     * -1 means no roundtrip time has been set.
     */
    private long roundtripTime = -1;
    /**
     * The getter returns this same list and the setter stores the given list, so callers share it
     * and setLogPosts(null) is accepted.
     */
    private LinkedList<String> logPosts = new LinkedList<String>();

    /**
     * Construct a client data object
     */
    public RichClientData()
    {
    }

    /**
     * Retrieve approximate memory used by this object
     * @return memory in bytes
     */
    public long getEstimatedSize()
    {
      // Example: two posts estimated at 40 and 48 bytes give 8 + 48 + 40 + 48 + 8 + 8 = 160.
      long size = 0;

      //roundtripTime
      size += 8;

      //logPosts
      if(logPosts != null)
      {
        // LinkedList
        size += 48;

        Iterator<String> iter = logPosts.iterator();

        while(iter.hasNext())
        {
          size += SizeEstimator.getEstimatedSize(iter.next());
        }
      }
      size += 8;
      
      // The last 8 bytes are added on top of the 8 for the list reference.
      return size + 8;
    }

    /**
     * Returns the roundtrip time
     *
     * @return the roundtrip time
     */
    public long getRoundtripTime()
    {
      return roundtripTime;
    }


    /**
     * Sets the roundtrip time
     *
     * @param roundtripTime
     */
    public void setRoundtripTime(long roundtripTime)
    {
      this.roundtripTime = roundtripTime;
    }


    /**
     * Gets the log posts
     *
     * @return the log posts
     */
    public LinkedList<String> getLogPosts()
    {
      return logPosts;
    }


    /**
     * Sets the log posts
     *
     * @param logPosts
     */
    public void setLogPosts(LinkedList<String> logPosts)
    {
      this.logPosts = logPosts;
    }
    
    /**
     * Display client data in a readable format
     *
     * @return data in a readable form
     */
    @Override
    public String toString()
    {
      StringBuffer buffer = new StringBuffer();

      buffer.append("Roundtrip time: [").append(roundtripTime).append("]");
      // When logPosts is null, this prints "null".
      buffer.append(" Log posts: [").append(logPosts).append("]");
      
      return buffer.toString();
    }

} // end of class RichClientData
