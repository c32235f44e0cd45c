package oracle.apps.appstrace.core.data;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

import oracle.apps.appstrace.core.constants.CoreConstants;
import oracle.apps.appstrace.core.data.config.GlobalConfig;
import oracle.apps.appstrace.core.data.config.SessionConfig;
import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.dms.context.ExecutionContext;

public final class AppsTraceRepository
{
  /**
   * Keys are always upper-cased user ids, so lookups by user id ignore case.
   */
  private static HashMap<String, String> userIdToTraceId = null;
  private static HashMap<String, AppsTraceSession> idToAppTrcSession = null;
  
  private static GlobalConfig config = null;
  private static ReentrantLock loggingLock = null;
  private static DebugManager debugManager = null;
  
  /**
   * Volatile so that the unsynchronized read in isTimeToCleanExpiredSessions sees the time written
   * by the synchronized cleanup.
   */
  private static volatile long sessionExpiryLastCheckedAt = -1; // Guarded for race conditions

  private AppsTraceRepository()
  {
  }

  static
  {
    debugManager = new DebugManager();
    idToAppTrcSession = new HashMap<String, AppsTraceSession>();
    config = new GlobalConfig();
    loggingLock = new ReentrantLock();
    userIdToTraceId = new HashMap<String, String>();
  }

  /**
   * Lock used for logging.
   * @return the shared logging lock
   */
  public static ReentrantLock getLoggingLock()
  {
    return loggingLock;
  }
  
  public static GlobalConfig getConfig()
  {
    return config;
  }

  //********
  // Debugging helpers.
  // Do not keep references to the DebugManager. That will defeat the garbage collection of its debug statements and stop watches.
  
  public static DebugManager dbg()
  {
    return debugManager;
  }

  /**
   * Writers hold the class lock and each map's own lock, which the readers take. A second session
   * for the same trace id replaces the first, and a second trace for the same user id repoints that
   * user to the newest trace id.
   */
  public static synchronized void createSession(String traceID, String attributeName, String attributeValue, Map<String, String> options)
  {
    if (AppsTraceLogger.isEnabled(Level.FINER))
      AppsTraceLogger.log("AppsTraceRepository", "createSession", String.format("createSession: TID: %s, attributeName: %s, attributeValue: %s", traceID, attributeName,
                                                                              attributeValue), Level.FINER);

    synchronized(idToAppTrcSession)
    {
      idToAppTrcSession.put(traceID, new AppsTraceSession(traceID, attributeName , attributeValue , options));
    }
    // Only user-triggered sessions get a user index entry, so getSessionForUserId and
    // isUserBeingTraced find only those.
    if (attributeName.equals(CoreConstants.TRACEON_UID_ATTRIBUTE)) {
      synchronized(userIdToTraceId)
      {
        userIdToTraceId.put(attributeValue.toUpperCase(), traceID);
      }
    }
  }
 
  public static AppsTraceSession getSessionForTraceId(String traceId)
  {
    if ((traceId == null) || traceId.isEmpty())
    {
      return null;
    }

    AppsTraceSession session = null;
    synchronized(idToAppTrcSession)
    {
      session = idToAppTrcSession.get(traceId);
    }

    return session;
  }
  
  public static AppsTraceSession getSessionForUserId(String userId)
  {
    if (userId == null || userId.trim().equals(""))
      return null;
    
    String tid = "";
    synchronized (userIdToTraceId)
    {
      tid = userIdToTraceId.get(userId.toUpperCase());
    }
    if (tid == null || tid.equals(""))
      return null;
    
    return getSessionForTraceId(tid);
  }
  
  public static AppsTraceSession getSessionForContext(ExecutionContext ctx)
  {
    if (ctx == null)
      return null;
    
    String traceId = ctx.getValue(CoreConstants.ODL_TRACE_ID);
    
    if (traceId == null || traceId.trim().equals(""))
      return null;
    
    return getSessionForTraceId(traceId);
  }

  public static boolean isUserBeingTraced(String userId)
  {
    boolean userBeingTraced = false;

    if ((userId == null) || userId.isEmpty())
    {
      return userBeingTraced; // Which is false in this case
    }

    synchronized(userIdToTraceId)
    {
      if (userIdToTraceId.containsKey(userId.toUpperCase()))
      {
        userBeingTraced = true;
      }
    }
    
    return userBeingTraced;
  }

  public static boolean isTIDbeingTraced(String traceId)
  {
    if (getSessionForTraceId(traceId) == null)
    {
      return false;
    }
    return true;
  }

  /**
   * Returns 0 when a session was removed and -1 when the id is unknown; a null or blank id throws
   * instead.
   */
  public static synchronized int destroyTrace(String traceId) throws Exception
  {
    final int TRACEID_DOES_NOT_EXIST = -1;

    if ((traceId == null) || traceId.trim().equals(""))
    {
      AppsTraceLogger.log("AppsTraceRepository", "destroyTrace", "==> Missing traceID", Level.SEVERE);
      throw new Exception("Missing Trace id.");
    }

    if (idToAppTrcSession.containsKey(traceId))
    {
      AppsTraceSession session = idToAppTrcSession.get(traceId);
      
      String userName = session.getConfig().getTraceTriggeredValue();
      // Removes the user index entry before the session entry so that no user id is left pointing
      // at a removed trace; an entry that points at the user's newer trace stays.
      if (userName != null && !userName.equals(""))
        synchronized(userIdToTraceId)
        {
          userIdToTraceId.remove(userName.toUpperCase(), traceId);
        }
         
      synchronized(idToAppTrcSession)
      {
        idToAppTrcSession.remove(traceId);
      }

      return 0;
    }
    else
    {
      return TRACEID_DOES_NOT_EXIST;
    }
  }

  public static Set<String> getListOfActiveTraces()
  {
    Set<String> activeTraceIds = new HashSet<String>();
    synchronized(idToAppTrcSession)
    {
      // A copy, so that callers read it outside the lock.
      activeTraceIds.addAll(idToAppTrcSession.keySet());
    }
    return activeTraceIds;
  }

  /**
   * The two maps are cleared under separate locks, so another thread can briefly see a user entry
   * whose session is already gone.
   */
  public static synchronized void clearAllTraces()
  {
    synchronized(idToAppTrcSession)
    {
      idToAppTrcSession.clear();
    }
    
    synchronized(userIdToTraceId)
    {
      userIdToTraceId.clear();
    }
  }

  // Report generation helpers

  public static int getNumSessions()
  {
    int numSessions = 0;
    synchronized(idToAppTrcSession)
    {
      numSessions = idToAppTrcSession.size();
    }
    return numSessions;
  }

  /**
   * Reports true as soon as one stored session has its enabled flag set.
   */
  public static boolean anySessionsEnabled()
  {
    boolean result = false;
    synchronized(idToAppTrcSession)
    {
      if (idToAppTrcSession.size() != 0)
        {
          Set<String> keySet = idToAppTrcSession.keySet();
          Iterator<String> keyIter = keySet.iterator();
  
          while (keyIter.hasNext())
          {
            String key = keyIter.next();
            AppsTraceSession session = idToAppTrcSession.get(key);
            if (session==null) continue;

            synchronized(session)
            {
              if (session.getConfig().check(SessionConfig.ENABLED))
              {
                result = true;
                break;
              }
            }
          }
      }
      else
      { result=false;}
    }
   
    return result;
  }

  /**
   * Go through the entire list of sessions to see if any session is working with a request with the given ECID.
   * Instead of storing another map that stores ECID=> TID, this method loops through all sessions and their requests.
   */
  public static AppsTraceSession getSessionWithECID(String ecid)
  {
    if (ecid==null)
      return null;

    RequestData request;
    AppsTraceSession session;

    synchronized(idToAppTrcSession)
    {
      Set<String> keySet = idToAppTrcSession.keySet();
      Iterator<String> iterator = keySet.iterator();
      while (iterator.hasNext())
      {
        String sessionID = iterator.next();
        session = idToAppTrcSession.get(sessionID);

        request = session.getRequestWithECID(ecid,false);
        if (request != null)
        {
          return session;
        }
      }  // iterator loop
    }
    
    return null;
  }
  
  /**
   * Disables or removes sessions that have been running longer than the implicit timeout.
   * The map is traversed directly here rather than through getSessionForTraceId, which would
   * resynchronize on the map for every lookup.
   */
  public static synchronized void cleanupExpiredTraces()
  { 
    // The check time is recorded first, so even an empty or aborted pass delays the next cleanup
    // by a full interval.
    sessionExpiryLastCheckedAt = System.currentTimeMillis();
    
    if (idToAppTrcSession == null || idToAppTrcSession.size() == 0)
    {
      // nothing to do
      return;  
    }
    
    long currentTime = System.currentTimeMillis();
    
    Set<String> keySet = idToAppTrcSession.keySet();
    Iterator<String> keyIter = keySet.iterator();

    while (keyIter.hasNext())
    {
      String tid = keyIter.next();
      AppsTraceSession session = idToAppTrcSession.get(tid);
      if (session==null) continue;
      
      String userName = session.getConfig().getTraceTriggeredValue();
      
      Date startTime = session.getCreationTime();
      long startMs = startTime.getTime();
      
      // Integer division truncates, so a session 90 seconds old counts as 1 minute.
      long elapsed_min = (currentTime - startMs) / (1000 * 60); // would get this in ms. convert to minutes.
      
      // sanity check
      if (elapsed_min < 0)
      {
        // we hit a wrong system time. break.
        return;
      }
      else if (elapsed_min > getConfig().getImplicitTimeout())
      {
        // session has expired. stop it. 
        
        // Sessions not started in standalone mode are kept but disabled;
        // sessions started in standalone mode are removed.
        
        if (!session.isStartedInStandaloneMode())
        {
          // Only the in-memory data is purged from a trace session.  The trace session itself remains in memory.
          session.clearAccumulatedData();
          // The placeholder request carries the expiry note into the session's otherwise empty
          // request list.
          RequestData req = session.createNewRequest("dummy");
          req.addRequestMetadata("This session was marked expired after mins : " + elapsed_min);
          session.getConfig().set(SessionConfig.ENABLED, false);
          session.setDisabledReason(CoreConstants.SESSION_DISABLE_TIMEOUT);
        }
        else
        {

          // Removing through the iterator avoids a ConcurrentModificationException while the key
          // set is being walked; the map's lock keeps readers out meanwhile. A user entry that
          // points at the user's newer trace stays.
          synchronized(idToAppTrcSession)
          {
            keyIter.remove();
          }
          if (userName != null)
            synchronized(userIdToTraceId)
            {
              userIdToTraceId.remove(userName.toUpperCase(), tid);
            }
          AppsTraceLogger.log("AppsTraceRepository","cleanupExpiredTraces","Users session was cleaned up due to timeout. Elapsed Time: " + elapsed_min, Level.FINE);
        }
      }
    }
  }

  public static boolean isTimeToCleanExpiredSessions()
  {
    boolean isTime = false;
    long currentTime = System.currentTimeMillis();

    long elapsedTimeSinceLastClean = (currentTime - sessionExpiryLastCheckedAt) / (1000 * 60); // in minutes
    // The first condition is already implied by the second. Before the first cleanup the
    // last-check time is -1, so the elapsed time is huge and this returns true.
    if ((elapsedTimeSinceLastClean > 0) && (elapsedTimeSinceLastClean > CoreConstants.sessionExpiryCheckingInterval))
    {
      return true;
    }

    return isTime;    
  }
  
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    synchronized(idToAppTrcSession)
    {
      buffer.append("Number of traces: [").append(idToAppTrcSession.size()).append("]");
    }
    
    synchronized(config)
    {
      buffer.append(" Global configuration: [").append(config.toString()).append("]");
    }
    
    synchronized(debugManager)
    {
      buffer.append(" Debug manager: [").append(debugManager.toString()).append("]");
    }

    return buffer.toString();
  }

}
