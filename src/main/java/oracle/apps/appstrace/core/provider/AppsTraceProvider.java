/*
 * Implements the tracing framework's TraceProvider contract and leaves session bookkeeping to the
 * static AppsTraceRepository, so an instance holds only its enabled flag. startTracing checks its
 * inputs, turns away a trace id or attribute value already being traced, and checks free heap
 * before it creates a session; each outcome has its own integer code. stopTracing with an incident
 * first zips the trace into the incident directory and attaches it, then destroys the session
 * through stopTracing(String) even if that first step failed. getTraceProviderInfo describes the
 * provider and its five boolean options in the requested locale, using AppsTraceProviderBundle
 * texts.
 */
package oracle.apps.appstrace.core.provider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;

import oracle.apps.appstrace.core.data.AppsTraceRepository;
import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.memory.MemorySnapshot;
import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.apps.appstrace.core.messages.ResourceBundleHelper;
import oracle.apps.appstrace.core.messages.provider.AppsTraceProviderBundle;
import oracle.apps.appstrace.core.utilities.IncidentHelper;
import oracle.apps.appstrace.core.utilities.Zip;
import oracle.as.management.tracing.TraceInfo;
import oracle.as.management.tracing.TraceProvider;
import oracle.as.management.tracing.TraceProviderInfo;
import oracle.as.management.tracing.TraceProviderParameterInfo;
import oracle.as.management.tracing.TraceProviderParameterType;
import oracle.dfw.incident.Incident;

public class AppsTraceProvider implements TraceProvider
{
    /**
     * Base name of the zip written for a trace; getAppsTraceZipFile joins it to ZIP_EXT and adds a
     * numeric suffix when a file of that name already exists.
     */
    private static final String APPSTRACE_FILE_NAME = "AppsTrace";
    private static final String ZIP_EXT = ".zip";
    /**
     * Starts true, and in this class it is read and written only under the instance lock through
     * isEnabled and setEnabled.
     */
    private boolean m_enabled = true;

    public AppsTraceProvider()
    {
        super();
    }

    /**
     * Returns the same fixed identifier that getTraceProviderInfo sets as the provider name.
     */
    public String getName()
    {
        return "AppsTraceProvider";
    }

    public TraceProviderInfo getTraceProviderInfo(Locale locale)
    {
        TraceProviderInfo providerInfo = new TraceProviderInfo();
        // A null locale falls back to Locale.US so that the bundle lookups below still have a
        // locale to resolve against.
        if (locale == null)
        {
            locale = Locale.US;
        }
        providerInfo.setName("AppsTraceProvider");
        providerInfo.setUserVisibleName(ResourceBundleHelper.getString(AppsTraceProviderBundle.class.getName(),
                                                                   locale,
                                                                   "PROVIDER_NAME"));
        providerInfo.setDescription(ResourceBundleHelper.getString(AppsTraceProviderBundle.class.getName(),
                                                                   locale,
                                                                   "PROVIDER_DESC"));
        // Attaches the five option descriptors, built in the same locale as the name and
        // description.
        providerInfo.setParameterInfo(createTraceParamInfoList(locale));
        return providerInfo;
    }

    /**
     * Reports data only when a session exists for the id and has stored at least one request. An
     * empty, blank or unknown id yields false without error.
     */
    public boolean hasTraceData(String traceId)
    {
        if (isEmpty(traceId))
        {
            return false;
        }
        AppsTraceSession session = AppsTraceRepository.getSessionForTraceId(traceId);

        if (session == null)
        {
            return false;
        }

        if (session.getNumStoredRequests() > 0)
        {
            return true;
        }

        return false;
    }

    public synchronized boolean isEnabled()
    {
        return m_enabled;
    }

    public synchronized void setEnabled(boolean enabled) throws Exception
    {
        m_enabled = enabled;
    }

    /**
     * Checks run in a fixed order, and the first one that fails decides the result. A missing id,
     * attribute name or value gives 1. An id or value already traced gives 5. Low heap gives 3. A
     * throwing session creation gives 6, and success gives 0. For example, a blank attribute name
     * together with an already-traced id returns 1, not 5.
     */
    @Override
    public int startTracing(String traceId, String attrName, String attrVal, Level level,
                            Map<String, String> options) throws Exception
    {
        // The guard skips building the formatted strings and serializing the options map unless
        // FINER logging is on.
        if(AppsTraceLogger.isEnabled(Level.FINER))
        {
            AppsTraceLogger.log(getName(), "startTracing", 
                                String.format("StartTracing: params: traceId: %s. AttrName: %s, AttrVal: %s ", traceId, 
                                              attrName, attrVal), Level.FINER);
            AppsTraceLogger.log(getName(), "startTracing", 
                                "Map of options: " + getSerializedMapOfOptions(options), Level.FINER);
        }
        if (isEmpty(traceId) || isEmpty(attrName) || isEmpty(attrVal)) // one or more are missing.. ..
        {
            AppsTraceLogger.log("AppsTraceProvider", "startTracing",
                                "startTracing: Missing one ore more required values.. TID , Attribute Name or Attribute Value",
                                Level.FINE);
            return 1; // missing parameter
        }

        // The attribute value, not the attribute name, is checked against users already being
        // traced.
        if (isTraceExisting(traceId, attrVal))
        {            
            AppsTraceLogger.log("AppsTraceProvider", "startTracing",
                                "startTracing: This traceId already exists: " + traceId, Level.FINE);
            return 5; // trace already active
        }

        // If system is low in memory, do not start the tracing.
        if (!doesSystemHaveEnoughMemory())
        {
            AppsTraceLogger.log("AppsTraceProvider", "startTracing", "startTracing: Cannot start tracing as system is low on memory. Minium memory required: " + AppsTraceRepository.getConfig().getCapOnAvailableMemoryBeforeTracing(), Level.FINE);
            return 3; // low memory
        }

        try
        {
            AppsTraceRepository.createSession(traceId, attrName, attrVal, options);
        }
        catch (Exception ex)
        {
            AppsTraceLogger.log(getName(), "startTracing", 
                                "[BENIGN - WILL NOT AFFECT APPS CODE; HOWEVER PLEASE REPORT TO APPSTRACE OWNER. (The exception is caught and just logged)] Exception while AppsTraceRepository.createSession while starting a trace.", ex, Level.SEVERE );
            //cleanup
            AppsTraceRepository.destroyTrace(traceId);
            // Before code 6 is returned, destroyTrace runs on the same id to remove whatever the
            // failed createSession left behind.
            return 6; // unable to create trace for the TID
        }
        return 0;
    }

    /**
     * A missing TraceInfo or a blank id throws before anything is touched. Otherwise a failure
     * while writing or attaching the incident zip is logged and kept as -1, and the session is
     * still destroyed. The result is 0 only when both the incident step and stopTracing(String)
     * give 0, so a zip failure followed by a successful destroy returns -1. Exceptions from
     * stopTracing(String) are not caught here.
     */
    @Override
    public int stopTracing(TraceInfo traceInfo, Incident incident) throws Exception
    {
        int exitCode = 0;
        int preExitCode = 0;
        if (traceInfo == null)
        {
            AppsTraceLogger.log("AppsTraceProvider", "stopTracing", "Cannot stop tracing. Missing TraceInfo",
                               Level.SEVERE);
            throw new Exception("Missing TraceInfo.");
        }

        String traceId = traceInfo.getTraceId();

        if (isEmpty(traceId))
        {
            AppsTraceLogger.log("AppsTraceProvider", "stopTracing", "Cannot stop tracing. Missing TraceId",
                               Level.SEVERE);
            throw new Exception("Missing TraceId.");
        }
        String writtenFileName = null;
        try
        {
            // With no incident, nothing is written and only the session is destroyed.
            if (incident != null)
            {
                String incidentDirectory = incident.getIncidentDirectory();
                String incidentId = incident.getIncidentId();

                if (isEmpty(incidentDirectory))
                {
                    throw new Exception("Could not obtain incidentDirectory for id: " + incidentId);
                }
                
                // writeTrace returns only the bare file name, not the full path, and that name is
                // what gets attached to the incident.
                writtenFileName = writeTrace(traceId, incidentDirectory);
                
                if (isEmpty(writtenFileName))
                {
                    throw new Exception("Trace file was not written .. ");
                }
                
                IncidentHelper.attachFilesToIncident(incident, writtenFileName);
            }
        }
        catch (Exception ex)
        {
            AppsTraceLogger.log("AppsTraceProvider", "stopTracing", "Exception while stopping trace: " + traceId, ex,
                               Level.SEVERE);
            exitCode = -1;
        }
        // The incident step's result is saved here because the next line overwrites exitCode with
        // the repository's result.
        preExitCode = exitCode;
        exitCode = stopTracing(traceId);
        
        if (exitCode == 0 && preExitCode == 0)
        {
            return 0;
        }
        else
        {
            return -1;
        }
    }
    
    /**
     * Returns destroyTrace's own result code unchanged. A blank id, or an exception from the
     * repository, is logged at SEVERE and thrown to the caller.
     */
    @Override
    public int stopTracing(String traceId) throws Exception 
    { 
        if (isEmpty(traceId))
        {
            AppsTraceLogger.log("AppsTraceProvider", "stopTracing", 
                                "Cannot stop tracing. Missing TraceId", Level.SEVERE);
            throw new Exception("Missing TraceId.");
        }
        
        if(AppsTraceLogger.isEnabled(Level.FINER))
        {
            AppsTraceLogger.log(getName(), "stopTracing", 
                                String.format("stopTracing: params: traceId: %s.  ", traceId), Level.FINER);
        }
        
        try
        {
            
            return AppsTraceRepository.destroyTrace(traceId);
        }
        catch (Exception ex)
        {
            AppsTraceLogger.log("AppsTraceProvider", "stopTracing", 
                                "Exception while destroying trace: " + traceId, ex, Level.SEVERE);
            throw ex;
        }
    }

    /**
     * Returns null without writing when no directory is given. Throws when the id is blank or the
     * directory does not exist as a directory. Otherwise it zips the trace into the first free
     * AppsTrace file name in that directory and returns that bare name. A zip failure is logged
     * and rethrown wrapped in a new Exception.
     */
    @Override
    public String writeTrace(String traceId, String incidentDirectory) throws Exception
    {
        if(AppsTraceLogger.isEnabled(Level.FINER))
        {
            AppsTraceLogger.log(getName(), "stopTracing", 
                                String.format("stopTracing: params: traceId: %s. PathToWriteTo: %s ", 
                                              traceId, (incidentDirectory == null) ? "" : incidentDirectory), 
                                Level.FINER);
        }
        if (isEmpty(traceId))
        {
            throw new Exception("Missing TraceID");
        }

        File traceFile = null;
        if (!isEmpty(incidentDirectory))
        {
            AppsTraceLogger.log(getName(), "stopTracing", "PathtoWriteTo has been specified and is: " + incidentDirectory, Level.FINER);
        
            if (!doesPathExist(incidentDirectory))
            {
                AppsTraceLogger.log(getName(), "stopTracing", "path does not exist: " + incidentDirectory, Level.FINER);
                throw new Exception("Path does not exist: " + incidentDirectory);
            }

            // Picks a name that does not collide with trace zips already written to the same
            // directory.
            traceFile = getAppsTraceZipFile(traceId, incidentDirectory);

            if (traceFile != null)
            {
                // write the trace to disk ,.,.
                try
                {
                    // zip it up
                    AppsTraceLogger.log(getName(), "stopTracing", "Writing zip file :  " + traceFile.getAbsolutePath(), Level.FINER );
                    Zip.writeAppsTraceZipToFile(traceFile, traceId);
                    AppsTraceLogger.log(getName(), "stopTracing", "successfully completed Writing zip file :  " + traceFile.getAbsolutePath(), Level.FINER );
                }
                catch (Exception ex)
                {
                    AppsTraceLogger.log(getName(), "stopTracing", "Exception while writing trace ", ex, Level.SEVERE);
                    throw new Exception(ex);
                }
                return traceFile.getName();
            }
            else
            {
                AppsTraceLogger.log(getName(), "stopTracing", "could not get a valid trace file for directory:  " + incidentDirectory, Level.SEVERE);
            }
        }
        else
        {
            return null;
        }
        return null;
    }

    /**
     * True only for a non-blank path that names an existing directory; a path to an existing plain
     * file gives false.
     */
    private boolean doesPathExist(String path)
    {
        if (isEmpty(path))
        {
            return false;
        }

        File f = new File(path);
        if (f != null && (f.exists()) && f.isDirectory())
        {
            return true;
        }

        return false;
    }


    /**
     * Treats null and strings of only whitespace, such as three spaces, as empty.
     */
    private boolean isEmpty(String str)
    {
        if (str == null || (str.trim().equals("")))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Checks whether the free heap exceeds the configured minimum required
     * before tracing may start.
     * @return true if there is enough free heap, or if the check itself failed
     */
    public boolean doesSystemHaveEnoughMemory()
    {
        boolean systemHasEnufMemory = true;
        try
        {
            // Minimum free heap in MiB from the shared repository configuration; startTracing's
            // low-memory log quotes the same value.
            int requiredFreeMemoryInMb = AppsTraceRepository.getConfig().getCapOnAvailableMemoryBeforeTracing();
            
            MemorySnapshot systemMem = new MemorySnapshot();
            
            long usedHeapSizeInBytes = systemMem.getHeapUsed();
            long maxHeapSizeInBytes = systemMem.getHeapMax();
            
            // Free heap is max minus used, in whole MiB after integer division. With 4096 MiB max
            // and 3000.7 MiB used, the 1095.3 MiB difference truncates to 1095.
            long freeHeapInMb  = (maxHeapSizeInBytes - usedHeapSizeInBytes)/(1024 * 1024);
            
            // The comparison is strict. With 1095 MiB free, a configured minimum of 1095 gives
            // false and a minimum of 1094 gives true.
            if ( freeHeapInMb > requiredFreeMemoryInMb )
            {
                systemHasEnufMemory = true;
            }
            else
            {
                systemHasEnufMemory = false;
            }
            
        }
        catch (Exception ex)
        {
            AppsTraceLogger.log(getName(), "doesSystemHaveEnoughMemory",
                                "Exception while checking system free memory", ex, Level.SEVERE);
        }
        
        AppsTraceLogger.log("AppsTraceProvider", "doesSystemHaveEnoughMemory", 
                            "doesSystemHaveEnoughMemory returns:  " + systemHasEnufMemory, Level.FINER);
        
        return systemHasEnufMemory;
    }
    

    /**
     * Builds five boolean option descriptors in a fixed order: TRC_ADFBC, TRC_SCOPES, TRC_CMPTREE,
     * TRC_LOGGERS, TRC_VERSION. Each default comes from a system property and falls back to true
     * for TRC_ADFBC and TRC_VERSION and to false for the rest. Names and descriptions are set only
     * when the locale's bundle is found; otherwise they stay unset.
     */
    private List<TraceProviderParameterInfo> createTraceParamInfoList(Locale locale)
    {
        List<TraceProviderParameterInfo> paramInfo = new ArrayList<TraceProviderParameterInfo>(6);
        ResourceBundle bundle =
            ResourceBundleHelper.getBundle(AppsTraceProviderBundle.class.getName(), locale);
        TraceProviderParameterInfo traceADFBcParam = new TraceProviderParameterInfo();
        traceADFBcParam.setName("TRC_ADFBC"); // ADF_BC
        traceADFBcParam.setType(TraceProviderParameterType.BOOLEAN);
        // Starting the JVM with -DAppsTrace.traceAdfbc.default=false makes this option default to
        // off without any code change.
        traceADFBcParam.setDefaultValue(System.getProperty("AppsTrace.traceAdfbc.default", "true"));
        if (bundle != null)
        {
            traceADFBcParam.setUserVisibleName(bundle.getString("TRC_ADFBC"));
            traceADFBcParam.setDescription(bundle.getString("TRCOPT_ADFBC_DESC"));
        }
        paramInfo.add(traceADFBcParam);

        TraceProviderParameterInfo traceScopes = new TraceProviderParameterInfo();
        traceScopes.setName("TRC_SCOPES");
        traceScopes.setType(TraceProviderParameterType.BOOLEAN);
        traceScopes.setDefaultValue(System.getProperty("AppsTrace.traceScopes.default", "false"));
        if (bundle != null)
        {
            traceScopes.setUserVisibleName(bundle.getString("TRC_SCOPES"));
            traceScopes.setDescription(bundle.getString("TRCOPT_SCOPES_DESC"));
        }
        paramInfo.add(traceScopes);

        TraceProviderParameterInfo traceComponentTree = new TraceProviderParameterInfo();
        traceComponentTree.setName("TRC_CMPTREE");
        traceComponentTree.setType(TraceProviderParameterType.BOOLEAN);
        traceComponentTree.setDefaultValue(System.getProperty("AppsTrace.traceCompTreec.default", "false"));
        if (bundle != null)
        {
            traceComponentTree.setUserVisibleName(bundle.getString("TRC_CMPTREE"));
            traceComponentTree.setDescription(bundle.getString("TRCOPT_COMP_DESC"));
        }
        paramInfo.add(traceComponentTree); 

        TraceProviderParameterInfo traceLoggers = new TraceProviderParameterInfo();
        traceLoggers.setName("TRC_LOGGERS");
        traceLoggers.setType(TraceProviderParameterType.BOOLEAN);
        
        traceLoggers.setDefaultValue(System.getProperty("AppsTrace.traceLoggers.default", "false"));
        if (bundle != null)
        {
            traceLoggers.setUserVisibleName(bundle.getString("TRC_LOGGERS"));
            traceLoggers.setDescription(bundle.getString("TRCOPT_LOGGERS_DESC"));
        }
        paramInfo.add(traceLoggers);

        TraceProviderParameterInfo traceJarVersions = new TraceProviderParameterInfo();
        traceJarVersions.setName("TRC_VERSION");
        traceJarVersions.setType(TraceProviderParameterType.BOOLEAN);
        traceJarVersions.setDefaultValue(System.getProperty("AppsTrace.traceVersion.default", "true"));
        if (bundle != null)
        {
            traceJarVersions.setUserVisibleName(bundle.getString("TRC_VERSION"));
            traceJarVersions.setDescription(bundle.getString("TRCOPT_VERSION_DESC"));
        }
        paramInfo.add(traceJarVersions);

        return paramInfo;
    }

    /**
     * Clears every trace in the shared repository. Any exception is logged and reported as false
     * rather than thrown.
     */
    public boolean killAllSessions()
    {
        try
        {
            AppsTraceRepository.clearAllTraces();
        }
        catch (Exception ex)
        {
            AppsTraceLogger.log(getName(), "killAllSessions",
                                "[CAUGHT AND BENIGN FOR APPS] Exception while tring to kill all sessions", ex, Level.SEVERE);
            return false;
        }
        return true;
    }

    /**
     * True when the repository reports that either the trace id or the attribute value is already
     * being traced.
     */
    private boolean isTraceExisting(String traceId, String attributeValue)
    {
        if (AppsTraceRepository.isTIDbeingTraced(traceId) || 
            AppsTraceRepository.isUserBeingTraced(attributeValue))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a blank id or path. Otherwise it adds a trailing slash if absent and probes
     * AppsTrace.zip, then AppsTrace_1.zip, AppsTrace_2.zip and so on, returning the first that
     * does not exist. If the first two exist, the result is AppsTrace_2.zip. The trace id is not
     * part of the name.
     */
    private File getAppsTraceZipFile(String traceId, String path)
    {
        if (isEmpty(traceId) || isEmpty(path))
        {
            return null;
        }

        if (!path.endsWith("/"))
        {
            path = path + "/";
        }

        File f = new File(path + APPSTRACE_FILE_NAME + ZIP_EXT);
        // The counter starts at 1 and is post-incremented, so numbered names begin at _1.
        int i = 1;
        while (f != null && (f.exists()))
        {
            f = new File(path + APPSTRACE_FILE_NAME + "_" + i++ + ZIP_EXT);
        }
        return f;
    }
    
    /**
     * Renders each option as one line for the FINER log, in the map's iteration order. A null map
     * or an empty map gives an empty string.
     */
    private String getSerializedMapOfOptions(Map<String, String> map)
    {
        StringBuffer sb = new StringBuffer();
        if (map == null)
        {
            return "";
        }
        
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        
        if (entrySet == null)
        {
            return "";
        }
        
        Iterator<Map.Entry<String, String>> entryIter = entrySet.iterator();
        
        while (entryIter.hasNext())
        {
            
            Map.Entry<String, String> entry = entryIter.next();
            sb.append(String.format(" --> Option Name: %s, Option value: %s \n", entry.getKey(), entry.getValue()));
            
        }
        
        return sb.toString();
        
    }
}
