/*
 * Holds one trace's state: the requests recorded under it, each tagged with an ECID, its
 * SessionConfig, a per-trace DebugManager, per-application hook registration flags and a jar
 * snapshot. The constructor seeds the config from the triggering attribute and options and stamps
 * the creation time that the repository's expiry sweep measures from. Requests are appended by
 * createNewRequest, or by getRequestWithECID when asked to create, and are found by linear scans
 * under the list's own lock. getEstimatedSize sums rough per-field byte counts for the session's
 * memory footprint.
 */
package oracle.apps.appstrace.core.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import oracle.apps.appstrace.core.data.classloading.LoadedJarsSnapshot;
import oracle.apps.appstrace.core.data.config.SessionConfig;
import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.apps.appstrace.core.utilities.SizeEstimator;

public final class AppsTraceSession
{
  private String traceId;

  /**
   * Every access in this class synchronizes on this list; getStoredRequests hands out this same
   * live list rather than a copy.
   */
  private ArrayList<RequestData> storedRequests;
  /**
   * Taken from the triggering attribute's value whatever the attribute name is; a null value is
   * reported as "Unknown".
   */
  private String userName;

  private Date timeOrigin;

  private SessionConfig config;
  private DebugManager debugManager;
  
  /**
   * False means the application still needs its hooks registered, true means they are; guarded by
   * the map's own monitor.
   */
  private Map<String, Boolean> applicationHooksRegistered = null; // Contains a map of application name <--> Boolean registration status
  
  /**
   * The repository's expiry sweep removes timed-out standalone sessions and only empties and
   * disables the others.
   */
  private boolean startedInStandaloneMode = false;
  // Why was this session disabled
  private Integer disabledReason = 0;
  
  private LoadedJarsSnapshot jarSnapshot;

  /**
   * The first query for an unseen application records it as false, so this keeps answering true
   * until setHookState stores true for it.
   */
  public boolean doesHookNeedRegistration(String appName)
  {
    // A disabled session answers false without recording the application.
    if (!getConfig().check(SessionConfig.ENABLED))
    {
      // Session disabled. Should not register hooks.
      return false;
    }
    
    boolean needsRegistration = false;
    
    synchronized(applicationHooksRegistered)
    {
      if (!applicationHooksRegistered.containsKey(appName))
      {
        // Add the application for registration.
        applicationHooksRegistered.put(appName, false);
      }
      
      needsRegistration = !(applicationHooksRegistered.get(appName).booleanValue());
    }
    
    return needsRegistration;
  }

  public void setHookState(String appName, Boolean status)
  {
    synchronized(applicationHooksRegistered)
    {
      applicationHooksRegistered.put(appName, status);
    }
  }
  
  public AppsTraceSession(String traceId, String attributeName, String attributeValue, Map<String, String> options)
  {
    this.traceId = traceId;
    this.storedRequests = new ArrayList<RequestData>();
    this.timeOrigin = new Date(System.currentTimeMillis());
    this.userName = attributeValue;

    this.config = new SessionConfig();
    this.config.initialize(attributeName, attributeValue, options);
    this.debugManager = new DebugManager();

    applicationHooksRegistered = new HashMap<String, Boolean>();
    
    this.jarSnapshot = new LoadedJarsSnapshot();
  }

  public SessionConfig getConfig()
  {
    return config;
  }

  //********
  // Debugging helpers.
  // Do not keep references to the DebugManager. That will defeat the garbage collection of its debug statements and stop watches.

  public DebugManager dbg()
  {
    return debugManager;
  }

  /**
   * The expiry sweep calls this before disabling a session; hook flags, config and debug data are
   * kept.
   */
  public void clearAccumulatedData()
  {
    // Reset this trace's stored requests only.
    clearRequests();
  }

  /**
   * Returns the earliest stored request whose ECID matches; when none matches and
   * createIfNonexistent is set, a new request is appended and returned. A null or empty ECID gives
   * null even when creation is asked for.
   */
  public RequestData getRequestWithECID(String ecID, boolean createIfNonexistent)
  {
    // Linear search through the stored requests
    if ((ecID == null) || ecID.isEmpty())
    {
      return null;
    }

    RequestData request;

    synchronized(storedRequests)
    {
      Iterator<RequestData> iterator = storedRequests.iterator();
      while (iterator.hasNext())
      {
        request = iterator.next();
        if (ecID.equals(request.getECID()))
        {
          return request;
        }
      }
    }


    if (createIfNonexistent)
    {
      request = new RequestData(ecID);
      synchronized(storedRequests)
      {
        storedRequests.add(request);
      }
      
      return request;
    }

    return null;
  }

  /**
   * Appends without checking for an existing request with this ECID, so duplicates can exist; ECID
   * lookups then find only the earliest one.
   */
  public RequestData createNewRequest(String ecID)
  {
    if ((ecID == null) || ecID.isEmpty())
    {
      return null;
    }
    RequestData request = new RequestData(ecID);
    
    synchronized(storedRequests)
    {
      storedRequests.add(request);
    }

    return request;
  }
  
  /**
   * Returns the index in the storedRequests list of the request with the given ECID,
   * or -1 if there is none.
   */
  public int getRequestNumber(String ecID)
  {
   // The index uses the same numbering as getStoredRequest; for requests A, B, C the ECID of C
   // gives 2.
   if (ecID == null)
     return -1;
   
   synchronized(storedRequests)
   {
    int count = 0;
    Iterator<RequestData> iterator = storedRequests.iterator();
    while (iterator.hasNext())
    {
      RequestData request = iterator.next();
      if (ecID.equals(request.getECID()))
      {
        return count;
      }
      count++;
    }
   }
   
   return -1;
  }

  public String getID()
  {
    return this.traceId;
  }

  public synchronized String getUserName()
  {
    return (this.userName != null) ? this.userName : "Unknown";
  }

  public synchronized boolean isUserNameKnown()
  {
    return (userName != null);
  }

  private void clearRequests()
  {
    synchronized(storedRequests)
    {
      storedRequests.clear();
    }
  }

  public int getNumStoredRequests()
  {
    int numStoredRequests = 0;
    synchronized(storedRequests)
    {
      numStoredRequests = storedRequests.size();
    }
    return numStoredRequests;
  }

    public ArrayList<RequestData> getStoredRequests()
  {
    return storedRequests;
  }

  /**
   * An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
   */
  public RequestData getStoredRequest(int requestNumber)
  {
    RequestData request = null;

    synchronized(storedRequests)
    {
      request = storedRequests.get(requestNumber);
    }

    return request;
  }

  public Date getCreationTime()
  {
    return timeOrigin;
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("ID: [").append(traceId).append("]");
    buffer.append(" User name: [").append((userName != null) ? userName : "Unknown").append("]");
    buffer.append(" # Stored requests: [").append(getNumStoredRequests()).append("]");
    buffer.append(" Origin: [").append(timeOrigin).append("]");

    return buffer.toString();
  }

  /**
   * Adds rough 64-bit sizes: SizeEstimator for strings, each request's own estimate, 8 per
   * reference, 48 for the list, 32 for the Date, the debug manager's estimate, and 21 per hook
   * entry plus fixed map overhead; SessionConfig is not counted. With three hook entries the map
   * block adds 8 + 63 + 48 + 32 + 9 = 160 bytes.
   */
  public long getEstimatedSize()
  {
    // Estimate based on the memory model for a 64-bit machine
    long size = 0;
    
    try
    {
      // 1.traceId
      if (traceId != null)
      {
        size += SizeEstimator.getEstimatedSize(traceId);
      }
      
      // Need to consider the space required for the reference itself
      size += 8;
  
      // 2. storedRequests
      synchronized(storedRequests)
      {
        if (storedRequests != null)
        {
          Iterator<RequestData> requestDataIter = storedRequests.iterator();
          
          while (requestDataIter.hasNext())
          {
            RequestData reqData = requestDataIter.next();
            size += reqData.getEstimatedSize();
          }
        }
      }
      
      // Need to consider the space required by the collection 
      size += 48;
      size += 8;
  
      // 3. timeOrigin
      size += 32;
      
      // 4. userName
      size += 8;
  
      size += SizeEstimator.getEstimatedSize(userName);
  
      // 5. config
      size += 8;
      // Not accounting for SessionConfig because that will not grow
  
      // 6. debugManager
      size += 8;
      if (debugManager != null)
      {
        size += debugManager.getEstimatedSize();
      }
  
      // 7. applicationHooksRegistered
      size += 8;
      
      int sizeOfAppMap = 0;
      
      synchronized (applicationHooksRegistered)
      {
        sizeOfAppMap = applicationHooksRegistered.size();
        
        // Estimated size of a single map entry
        int singleRowSize = 21;
        
        size += (sizeOfAppMap * singleRowSize);
        
        //Need to consider the space required by the map collection 
        size += 48;
        size += 32;
        
        size += 8 + 1;
      }
    }
    catch (Exception ex)
    {
      // An exception stops the summing; the partial total plus the 8-byte header is still
      // returned.
      AppsTraceLogger.log("AppsTraceSession", "getEstimatedSize", "[APPSTRACE: BENIGN: WILL NOT AFFECT APPS CODE] Exception while calculating the estimated size of the session object. ", ex,
                          Level.SEVERE);
    }
    // Object header
    size += 8;
    
    return size;
  }

  public void setStartedInStandaloneMode(boolean startedInStandaloneMode)
  {
    this.startedInStandaloneMode = startedInStandaloneMode;
  }

  public boolean isStartedInStandaloneMode()
  {
    return startedInStandaloneMode;
  }
  
  /**
   * Receives codes such as SESSION_DISABLE_TIMEOUT, which the expiry sweep sets while clearing
   * ENABLED; the initial value is 0.
   */
  public synchronized void setDisabledReason(int disableReason)
  {
    this.disabledReason = disableReason;
  }

  public synchronized int getDisabledReason()
  {
    return this.disabledReason;
  }
  
  public LoadedJarsSnapshot getJarSnapshot()
  {
    return this.jarSnapshot;
  }
}
