package oracle.apps.appstrace.core.constants;

public class SystemPropertyConstants
{
  // Default AT settings for various trace options
  public static final String TRACEOPT_ADFBC_DEFAULT = "AppsTrace.traceAdfbc.default";
  public static final String TRACEOPT_SCOPES_DEFAULT = "AppsTrace.traceScopes.default";
  public static final String TRACEOPT_LOGGERS_DEFAULT = "AppsTrace.traceLoggers.default";
  public static final String TRACEOPT_COMPTREE_DEFAULT = "AppsTrace.traceCompTreec.default";
  public static final String TRACEOPT_VERSION_DEFAULT = "AppsTrace.traceVersion.default";
  
  // Global debugging support
  public static final String GLOBAL_DEBUG = "AppsTrace.globalDebugEnabled";
  /**
   * Names of system properties; the defaults and the values actually read are resolved outside
   * these files.
   */
  public static final String APPSTRACE_STANDALONE = "AppsTrace.standalone";
  
  // Caps on the number of sessions and on memory usage
  public static final String CAP_NUMBER_CONCURRENT_SESSIONS = "AppsTrace.maxNumberOfSessions";
  public static final String CAP_MEMORY_LIMIT_PER_SESSION = "AppsTrace.maxMemoryPerSessionInMB";
  /**
   * The cap values are stated in megabytes, as the property names say.
   */
  public static final String FREE_MEMORY_BEFORE_TRACE = "AppsTrace.availableMemB4AppsTrace";
  
  // There is also a logical timeout for tracing.
  public static final String APPSTRACE_IMPLICIT_TIMEOUT = "AppsTrace.session.timeout";
}
