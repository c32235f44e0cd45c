/*
 * Keeps AppsTrace-wide settings read from JVM system properties: three boolean flags in a
 * per-instance BitSet and several numeric limits in static fields. The constructor sets the flags,
 * fixes the debug post count and upload limit, then calls four parsers. Each parser replaces a
 * static default only when its property holds a parseable integer. Because the numbers are static,
 * every construction rereads the properties and overwrites them for all callers, while the flags
 * belong to the instance.
 */
package oracle.apps.appstrace.core.data.config;

import java.util.BitSet;
import java.util.logging.Level;

import oracle.apps.appstrace.core.logging.AppsTraceLogger;

/**
 * This serves as a keeper of global data and configuration values used by AppsTrace.
 *
 */
public final class GlobalConfig {
    // data flags
    private BitSet flags = new BitSet(NUM_FLAGS);
    
    @Deprecated
    public static final int AUTO_TRACE_SESSIONS = 0;
    @Deprecated
    public static final int SHOW_INSTALL_EXTENSION_POPUP = 1;
    @Deprecated
    public static final int FILTER_ON = 2;
    /**
     * Bit indexes into flags for use with check; NUM_FLAGS covers indexes 0 to 2.
     */
    public static final int DBG_ON = 0;
    public static final int APPSTRACE_ENABLED = 1;
    public static final int APPSTRACE_STANDALONE = 2;

    public static final int NUM_FLAGS = 3;
    // configuration values
    private static int numberOfConcurrentSessions = 10;
    private static int capOnAvailableMemoryBeforeTracing = 200;
    private static int maxMemoryperSessionInMB = 50;
    private static int implicitSessionTimeoutInMins = 60;
    private static int numDebugPostsToStore;
    @Deprecated
    private static int fileUploadLimit;
    private static boolean bDisplayBrowserRenderingTime = false;

    /**
     * Constructor.
     */
    public GlobalConfig() {
      
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other text turns
        // a flag off. When unset, enabled and standalone default on and debug defaults off.
        flags.set(DBG_ON, Boolean.parseBoolean(System.getProperty("AppsTrace.globalDebugEnabled", "false")));
        
        flags.set(APPSTRACE_ENABLED, Boolean.parseBoolean(System.getProperty("AppsTrace.enabled", "true")));
        
        flags.set(APPSTRACE_STANDALONE, Boolean.parseBoolean(System.getProperty("AppsTrace.standalone", "true")));
        
        numDebugPostsToStore = 10000;    
        fileUploadLimit = 1337000000;

        // Each parser trims its property, skips null or blank values and otherwise calls
        // Integer.parseInt; on failure it logs at SEVERE and keeps the prior value. No range is
        // checked, so " 25 " sets 25 and "-1" sets -1.
        setMaxNumberOfConcurrentSessions();

        setCapOnAvailableMemory();

        setMaxMemoryPerSessionInMB();

        setSessionTimeout();
    }

    private void setMaxNumberOfConcurrentSessions() {

        String strMaxSessions = System.getProperty("AppsTrace.maxNumberOfSessions");

        if (strMaxSessions != null && !"".equals(strMaxSessions.trim())) {
            try {
                numberOfConcurrentSessions = Integer.parseInt(strMaxSessions.trim());
            } catch (Exception ex) {
                String methodName = "setMaxNumberOfConcurrentSessions";
                AppsTraceLogger.log(getClass().getName(), methodName,
                                    "setMaxNumberOfConcurrentSessions: Invalid Number specified for system property CAP_NUMBER_CONCURRENT_SESSIONS : " +
                                    strMaxSessions, ex, Level.SEVERE);

            }

        }
    }

    private void setCapOnAvailableMemory() {

        String strCap = System.getProperty("AppsTrace.availableMemB4AppsTrace");

        if (strCap != null && !"".equals(strCap.trim())) {
            try {
                capOnAvailableMemoryBeforeTracing = Integer.parseInt(strCap.trim());
            } catch (Exception ex) {
                String methodName = "setCapOnAvailableMemory";
                AppsTraceLogger.log(getClass().getName(), methodName,
                                    "setCapOnAvailableMemory: Invalid Number specified for system property FREE_MEMORY_BEFORE_TRACE : " +
                                    strCap, ex, Level.SEVERE);

            }

        }
    }

    private void setMaxMemoryPerSessionInMB() {

        String strCap = System.getProperty("AppsTrace.maxMemoryPerSessionInMB");

        if (strCap != null && !"".equals(strCap.trim())) {
            try {
                maxMemoryperSessionInMB = Integer.parseInt(strCap.trim());
            } catch (Exception ex) {
                String methodName = "setMaxMemoryPerSessionInMB";
                AppsTraceLogger.log(getClass().getName(), methodName,
                                    "setMaxMemoryPerSessionInMB: Invalid Number specified for system property CAP_MEMORY_LIMIT_PER_SESSION : " +
                                    strCap, ex, Level.SEVERE);
            }

        }
    }

    /**
     * The value is in minutes, as returned by getImplicitTimeout.
     */
    private void setSessionTimeout() {

        String strCap = System.getProperty("AppsTrace.session.timeout");

        if (strCap != null && !"".equals(strCap.trim())) {
            try {
                implicitSessionTimeoutInMins = Integer.parseInt(strCap.trim());
            } catch (Exception ex) {
                String methodName = "setSessionTimeout";
                AppsTraceLogger.log(getClass().getName(), methodName,
                                    "setSessionTimeout: Invalid Number specified for system property APPSTRACE_IMPLICIT_TIMEOUT : " +
                                    strCap, ex, Level.SEVERE);
            }

        }
    }


    /**
     * Checks a flag.
     *
     * @param flag
     * @return true if the specified flag is on, else false
     */
    public synchronized boolean check(final int flag) {

        // BitSet.get returns false for an index never set and throws IndexOutOfBoundsException for
        // a negative one.
        return flags.get(flag);
    }

    public synchronized int getNumDebugPostsToStore() {
        return numDebugPostsToStore;
    }


    /**
     * Prints the debug flag and the numeric settings; the enabled and standalone flags and the
     * session timeout are not included.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(" DBG_ON: [").append(check(DBG_ON)).append("]");
        buffer.append(" numDebugPostsToStore: [").append(numDebugPostsToStore).append("]");
        buffer.append(" maxNumberOfSessions: [").append(numberOfConcurrentSessions).append("]");
        buffer.append(" maxMemoryPerSessionInMB: [").append(maxMemoryperSessionInMB).append("]");
        buffer.append(" availableMemB4AppsTrace: [").append(capOnAvailableMemoryBeforeTracing).append("]");
        buffer.append(" fileUploadLimit: [").append(fileUploadLimit).append("]");

        return buffer.toString();
    }


    /**
     * These static getters return the values last written by any constructor, or the defaults if
     * none has run.
     */
    public static int getNumberOfConcurrentSessions() {
        return numberOfConcurrentSessions;
    }

    public static int getCapOnAvailableMemoryBeforeTracing() {
        return capOnAvailableMemoryBeforeTracing;
    }

    public static int getMaxMemoryperSessionInMB() {
        return maxMemoryperSessionInMB;
    }

    public static int getImplicitTimeout() {
        return implicitSessionTimeoutInMins;
    }

    public static boolean displayBrowserRenderingTime() {
        return bDisplayBrowserRenderingTime;
    }

    /**
     * One-way switch: no code here sets the value back to false.
     */
    public static void setDisplayBrowserRenderingTime() {
        bDisplayBrowserRenderingTime = true;
    }
}
