/*
 * Holds per-session tracing options as bit flags in a BitSet, plus a database trace level and the
 * attribute name and value that triggered tracing. The constructor fills the flags from JVM system
 * properties with ENABLED forced on. initialize then records the trigger and overrides selected
 * flags from an options map. check, set and the trace-level accessors synchronize on the instance
 * so flags can be read and changed from different threads.
 */
package oracle.apps.appstrace.core.data.config;

import java.util.BitSet;
import java.util.Map;

public final class SessionConfig {
    // data flags
    private BitSet flags;

    /**
     * Bit indexes into flags; NUM_FLAGS is one past the highest index, 13.
     */
    public static final int ENABLED = 0;
    public static final int TRACE_ADFBC = 1;
    public static final int TRACE_SCOPES = 2;
    public static final int TRACE_COMPONENT_TREE = 3;
    public static final int TRACE_STD_OUT = 4;
    public static final int TRACE_JAVA_LOGGERS = 5;
    public static final int TRACE_JDBC = 6;
    public static final int TRACE_BC4J_LOG = 7;
    public static final int TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES = 8;
    public static final int TRACE_NON_LIFECYCLE_REQUESTS = 9;
    public static final int REQUEST_GCS = 10;
    public static final int DBG_ON = 11;
    public static final int LOWER_APPSLOG_LEVEL = 12;
    public static final int LOG_CLASSLOADING_INFO = 13;

    private static final int NUM_FLAGS = 14;

    // configuration values
    private int databaseTraceLevel;

    /**
     * Empty until initialize stores the trigger pair, which may replace them with null.
     */
    private String traceTriggeredAttribute = "";
    private String traceTriggeredValue = "";

    /**
     * Forces ENABLED on, stores the trigger pair and, for each option key present, sets flags from
     * its value; absent keys leave the constructor's values. A null options map changes only
     * ENABLED and the trigger. Values pass through Boolean.parseBoolean, so "TRUE" turns a flag
     * on, while "yes", "1" or a null value turn it off.
     */
    public void initialize(String attributeName, String attributeValue, Map<String, String> options) {

        if (flags == null) {
            flags = new BitSet(NUM_FLAGS);
        }

        flags.set(ENABLED, true);

        traceTriggeredAttribute = attributeName;
        traceTriggeredValue = attributeValue;

        if (options != null) {

            if (options.containsKey("TRC_ADFBC")) {
                // This key drives two flags, so {TRC_ADFBC=true} turns on both TRACE_ADFBC and
                // TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES.
                boolean valToSet = Boolean.parseBoolean(options.get("TRC_ADFBC"));
                this.flags.set(TRACE_ADFBC, valToSet);
                this.flags.set(TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES, valToSet);
            }

            if (options.containsKey("TRC_SCOPES")) {
                boolean valToSet = Boolean.parseBoolean(options.get("TRC_SCOPES"));
                this.flags.set(TRACE_SCOPES, valToSet);
            }

            if (options.containsKey("TRC_CMPTREE")) {
                boolean valToSet = Boolean.parseBoolean(options.get("TRC_CMPTREE"));
                this.flags.set(TRACE_COMPONENT_TREE, valToSet);
            }

            if (options.containsKey("TRC_LOGGERS")) {
                boolean valToSet = Boolean.parseBoolean(options.get("TRC_LOGGERS"));
                this.flags.set(TRACE_JAVA_LOGGERS, valToSet);
            }

            // TRC_VERSION sets LOG_CLASSLOADING_INFO.
            if (options.containsKey("TRC_VERSION")) {
                boolean valToSet = Boolean.parseBoolean(options.get("TRC_VERSION"));
                this.flags.set(LOG_CLASSLOADING_INFO, valToSet);
            }

        }

    }


    /**
     * Constructor.
     */
    public SessionConfig() {
        // Apart from ENABLED, which is forced on, only scope tracing defaults on when its property
        // is unset. LOWER_APPSLOG_LEVEL and LOG_CLASSLOADING_INFO read no property and start off.
        flags = new BitSet(NUM_FLAGS);
        flags.set(ENABLED, true);

        flags.set(TRACE_ADFBC, Boolean.parseBoolean(System.getProperty("AppsTrace.traceADFBC", "false")));
        flags.set(TRACE_SCOPES, Boolean.parseBoolean(System.getProperty("AppsTrace.traceScopes", "true")));
        flags.set(TRACE_COMPONENT_TREE, Boolean.parseBoolean(System.getProperty("AppsTrace.traceCompTree", "false")));
        flags.set(TRACE_STD_OUT, Boolean.parseBoolean(System.getProperty("AppsTrace.traceStdOut", "false")));
        flags.set(TRACE_JAVA_LOGGERS, Boolean.parseBoolean(System.getProperty("AppsTrace.traceJavaLoggers", "false")));
        flags.set(TRACE_JDBC, Boolean.parseBoolean(System.getProperty("AppsTrace.traceJDBC", "false")));
        flags.set(TRACE_BC4J_LOG, Boolean.parseBoolean(System.getProperty("AppsTrace.traceBC4JLog", "false")));
        flags.set(TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES,
                  Boolean.parseBoolean(System.getProperty("AppsTrace.traceADFBCBeforeApplyRequestValues", "false")));
        flags.set(TRACE_NON_LIFECYCLE_REQUESTS,
                  Boolean.parseBoolean(System.getProperty("AppsTrace.traceNonLifecycleRequests", "false")));
        flags.set(REQUEST_GCS, Boolean.parseBoolean(System.getProperty("AppsTrace.requestGCs", "false")));
        flags.set(DBG_ON, Boolean.parseBoolean(System.getProperty("AppsTrace.sessionDebugEnabled", "false")));
        flags.set(LOWER_APPSLOG_LEVEL, false);
        flags.set(LOG_CLASSLOADING_INFO, false);

        // Each session's level starts at 29.
        databaseTraceLevel = 29;
    }

    /**
     * Checks a flag.
     *
     * @param flag
     * @return true if the specified flag is on, else false
     */
    public synchronized boolean check(final int flag) {

        // An index never set returns false; a negative index throws IndexOutOfBoundsException.
        return flags.get(flag);
    }

    /**
     * Sets a flag; synchronized as flags may be set and checked from different threads.
     *
     * @param flag
     * @param value
     */
    public synchronized void set(final int flag, final boolean value) {

        // Any non-negative index is accepted and the BitSet grows as needed; a negative index
        // throws IndexOutOfBoundsException.
        flags.set(flag, value);
    }

    /**
     * Sets the database trace level.
     *
     * @param databaseTraceLevel
     */
    public synchronized void setDatabaseTraceLevel(final int databaseTraceLevel) {

        // Stores any int as given; readers see it under the same instance lock.
        this.databaseTraceLevel = databaseTraceLevel;
    }

    /**
     * Gets the database trace level.
     *
     * @return The database trace level
     */
    public synchronized int getDatabaseTraceLevel() {

        return databaseTraceLevel;
    }


    /**
     * Reads each flag through the synchronized check; LOG_CLASSLOADING_INFO and the trigger pair
     * are not printed.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("ENABLED: [").append(check(ENABLED)).append("]");
        buffer.append(" TRACE_ADFBC: [").append(check(TRACE_ADFBC)).append("]");
        buffer.append(" TRACE_SCOPES: [").append(check(TRACE_SCOPES)).append("]");
        buffer.append(" TRACE_COMPONENT_TREE: [").append(check(TRACE_COMPONENT_TREE)).append("]");
        buffer.append(" TRACE_STD_OUT: [").append(check(TRACE_STD_OUT)).append("]");
        buffer.append(" TRACE_JAVA_LOGGERS: [").append(check(TRACE_JAVA_LOGGERS)).append("]");
        buffer.append(" TRACE_JDBC: [").append(check(TRACE_JDBC)).append("]");
        buffer.append(" TRACE_BC4J_LOG: [").append(check(TRACE_BC4J_LOG)).append("]");
        buffer.append(" TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES: [").append(check(TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES)).append("]");
        buffer.append(" TRACE_NON_LIFECYCLE_REQUESTS: [").append(check(TRACE_NON_LIFECYCLE_REQUESTS)).append("]");
        buffer.append(" REQUEST_GCS: [").append(check(REQUEST_GCS)).append("]");
        buffer.append(" DBG_ON: [").append(check(DBG_ON)).append("]");
        buffer.append(" LOWER_APPSLOG_LEVEL: [").append(check(LOWER_APPSLOG_LEVEL)).append("]");
        buffer.append(" databaseTraceLevel: [").append(databaseTraceLevel).append("]");

        return buffer.toString();
    }

    /**
     * Returns the attribute name from the last initialize call, or an empty string if initialize
     * was never called.
     */
    public String getTraceTriggeredAttribute() {
        return traceTriggeredAttribute;
    }

    public String getTraceTriggeredValue() {
        return traceTriggeredValue;
    }
}
