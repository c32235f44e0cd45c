/*
 * Holds the lookup keys for the trace provider text: one key for the provider name, one for its
 * description, and a name key with a matching description key for each of five trace options.
 */
package oracle.apps.appstrace.core.messages;

/**
 * Classes that implement this interface inherit the constants, which lets each bundle class in the
 * provider package write the keys without a prefix.
 */
public interface AppsTraceMessageConstants {
  public static final String TRACE_PROVIDER_NAME = "PROVIDER_NAME";

  public static final String TRACE_PROVIDER_DESC = "PROVIDER_DESC";

  public static final String TRACE_OPT_ADFBC = "TRC_ADFBC";

  public static final String TRACE_OPT_ADFBC_DESC = "TRCOPT_ADFBC_DESC";

  public static final String TRACE_OPT_SCOPES = "TRC_SCOPES";

  public static final String TRACE_OPT_SCOPES_DESC = "TRCOPT_SCOPES_DESC";

  public static final String TRACE_OPT_CMPTREE = "TRC_CMPTREE";

  public static final String TRACE_OPT_CMPTREE_DESC = "TRCOPT_COMP_DESC";

  public static final String TRACE_OPT_LOGGERS = "TRC_LOGGERS";

  public static final String TRACE_OPT_LOGGERS_DESC = "TRCOPT_LOGGERS_DESC";

  public static final String TRACE_OPT_VERSION = "TRC_VERSION";

  public static final String TRACE_OPT_VERSION_DESC = "TRCOPT_VERSION_DESC";

}
