/*
 * Defines shared keys, names and codes for the tracing core; the repository matches
 * TRACEON_UID_ATTRIBUTE when indexing users, reads ODL_TRACE_ID from the execution context, and
 * marks timed-out sessions with SESSION_DISABLE_TIMEOUT.
 */
package oracle.apps.appstrace.core.constants;

public class CoreConstants
{
  public static final String PROVIDER_INTERNAL_NAME = "AppsTraceProvider";

  // Attribute name used when a trace is triggered for a user
  public final static String TRACEON_UID_ATTRIBUTE = "USER_ID";
  
  // Session config attributes for trace options
  public static final String TRCOPT_ADFBC = "TRC_ADFBC";
  public static final String TRCOPT_SCOPES = "TRC_SCOPES";
  public static final String TRCOPT_COMPTREE = "TRC_CMPTREE";
  public static final String TRCOPT_LOGGERS = "TRC_LOGGERS";
  public static final String TRCOPT_VERSION = "TRC_VERSION";
  
  public final static String AT_LOGGER = "oracle.apps.appstrace";
  public final static String ODL_TRACE_ID = "ODL_TRACE_ID"; 
  
  public final static String RESOURCE_LOCATION = "/oracle/apps/appstrace/core/resources/";
  
  /**
   * Compared against whole elapsed minutes with a strict greater-than, so a cleanup falls due only
   * after six full minutes.
   */
  public final static int sessionExpiryCheckingInterval = 5; // 5 minutes
  
  public final static int SESSION_DISABLE_MEMORY = -1;
  public final static int SESSION_DISABLE_TIMEOUT = -2;
  
}
