/*
 * Drives AppsTraceProvider through the TraceProvider interface, loaded by class name as a host
 * would load it. The test casts to the class only for the memory check and killAllSessions.
 * Started traces land in the static AppsTraceRepository, which @After clears. Tests that change a
 * system property read by GlobalConfig build a new GlobalConfig after setting the property and
 * again after restoring it. Status codes are checked for each start and stop case, and the written
 * zips are read back with ZipContents.
 */
package oracle.apps.appstrace.core.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import oracle.apps.appstrace.core.ZipContents;
import oracle.apps.appstrace.core.data.AppsTraceRepository;
import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.config.GlobalConfig;
import oracle.apps.appstrace.core.data.config.SessionConfig;
import oracle.as.management.tracing.TraceInfo;
import oracle.as.management.tracing.TraceProvider;
import oracle.as.management.tracing.TraceProviderInfo;
import oracle.as.management.tracing.TraceProviderParameterInfo;
import oracle.as.management.tracing.TraceProviderParameterType;
import oracle.dfw.framework.DiagnosticsFramework;
import oracle.dfw.incident.Incident;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The provider as the host calls it: through TraceProvider, loaded by class name.
 */
public class AppsTraceProviderTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Loaded once per test instance. A loading failure becomes an AssertionError, so every test
     * fails and shows the cause.
     */
    private final TraceProvider provider = load();

    private static TraceProvider load()
    {
        try
        {
            return (TraceProvider)Class.forName("oracle.apps.appstrace.core.provider.AppsTraceProvider")
                .getDeclaredConstructor().newInstance();
        }
        catch (Exception ex)
        {
            throw new AssertionError(ex);
        }
    }

    @After
    public void removeTraces()
    {
        AppsTraceRepository.clearAllTraces();
    }

    /**
     * Options are given as NAME=value and split on every '=', so a value must not contain '='.
     * Each trace is started for USER_ID at Level.FINE.
     */
    private int start(String traceId, String user, String... options) throws Exception
    {
        Map<String, String> map = new HashMap<String, String>();
        for (String option : options)
        {
            String[] pair = option.split("=");
            map.put(pair[0], pair[1]);
        }
        return provider.startTracing(traceId, "USER_ID", user, Level.FINE, map);
    }

    @Test
    public void describesItselfInUsEnglishForNoLocaleAndInTheGivenLocale()
    {
        assertEquals("AppsTraceProvider", provider.getName());
        // A null locale gives the US English texts. Five BOOLEAN options come in a fixed order,
        // each with its default. Index 3 is TRC_LOGGERS.
        TraceProviderInfo info = provider.getTraceProviderInfo(null);
        assertEquals("AppsTraceProvider", info.getName());
        assertEquals("Apps Trace Provider", info.getUserVisibleName());
        assertTrue(info.getDescription().startsWith("This Trace Provider traces"));
        List<String> names = new ArrayList<String>();
        List<String> defaults = new ArrayList<String>();
        for (TraceProviderParameterInfo option : info.getParameterInfo())
        {
            assertEquals(TraceProviderParameterType.BOOLEAN, option.getType());
            names.add(option.getName());
            defaults.add(option.getDefaultValue());
        }
        assertEquals(Arrays.asList("TRC_ADFBC", "TRC_SCOPES", "TRC_CMPTREE", "TRC_LOGGERS", "TRC_VERSION"), names);
        assertEquals(Arrays.asList("true", "false", "false", "false", "true"), defaults);
        assertEquals("Trace Java Loggers", info.getParameterInfo().get(3).getUserVisibleName());

        // A German locale gives translated display names.
        TraceProviderInfo german = provider.getTraceProviderInfo(Locale.GERMAN);
        assertEquals("Apps-Traceprovider", german.getUserVisibleName());
        assertEquals("ADFBc tracen", german.getParameterInfo().get(0).getUserVisibleName());
    }

    @Test
    public void startTracingAppliesTheOptionsAndRefusesMissingValuesAndSecondTraces() throws Exception
    {
        // 0 means started. TRC_SCOPES=false clears a flag that is on by default, and TRC_VERSION
        // turns on LOG_CLASSLOADING_INFO.
        assertEquals(0, start("t1", "scott", "TRC_SCOPES=false", "TRC_ADFBC=TRUE", "TRC_VERSION=true"));
        SessionConfig config = AppsTraceRepository.getSessionForTraceId("t1").getConfig();
        assertFalse(config.check(SessionConfig.TRACE_SCOPES));
        assertTrue(config.check(SessionConfig.TRACE_ADFBC));
        assertTrue(config.check(SessionConfig.TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES));
        assertTrue(config.check(SessionConfig.LOG_CLASSLOADING_INFO));
        assertEquals("scott", config.getTraceTriggeredValue());

        // 1 is given for a blank user value, a null trace id or an empty attribute. 5 is given for
        // a trace id already traced, or for a user already traced under any case. The refused t2
        // is not registered.
        assertEquals(1, start("t2", " "));
        assertEquals(1, start(null, "adams"));
        assertEquals(1, provider.startTracing("t2", "", "adams", Level.FINE, null));
        assertEquals(5, start("t1", "adams"));
        assertEquals(5, start("t2", "SCOTT"));
        assertFalse(AppsTraceRepository.isTIDbeingTraced("t2"));
    }

    @Test
    public void startTracingRefusesWhenTooLittleHeapIsFree() throws Exception
    {
        assertTrue(((AppsTraceProvider)provider).doesSystemHaveEnoughMemory());
        // Raising AppsTrace.availableMemB4AppsTrace to Integer.MAX_VALUE makes the memory check
        // fail, and start then gives 3 without registering anything. The finally block puts back
        // 200 before clearing the property.
        System.setProperty("AppsTrace.availableMemB4AppsTrace", Integer.toString(Integer.MAX_VALUE));
        try
        {
            new GlobalConfig();
            assertFalse(((AppsTraceProvider)provider).doesSystemHaveEnoughMemory());
            assertEquals(3, start("t1", "scott"));
            assertFalse(AppsTraceRepository.isTIDbeingTraced("t1"));
        }
        finally
        {
            System.setProperty("AppsTrace.availableMemB4AppsTrace", "200");
            new GlobalConfig();
            System.clearProperty("AppsTrace.availableMemB4AppsTrace");
        }
    }

    @Test
    public void answersWhetherATraceHasDataAndWhetherItIsEnabled() throws Exception
    {
        assertEquals(0, start("t1", "scott"));
        // A new trace has no data until a request is stored. An unknown or blank id gives false
        // rather than throwing.
        assertFalse(provider.hasTraceData("t1"));
        AppsTraceRepository.getSessionForTraceId("t1").createNewRequest("ecid-1");
        assertTrue(provider.hasTraceData("t1"));
        assertFalse(provider.hasTraceData("unknown"));
        assertFalse(provider.hasTraceData(" "));

        assertTrue(provider.isEnabled());
        provider.setEnabled(false);
        assertFalse(provider.isEnabled());
    }

    @Test
    public void stopForAnIncidentWritesTheZipIntoItsDirectoryAttachesItAndDestroysTheTrace() throws Exception
    {
        File dir = folder.getRoot();
        assertEquals(0, start("t1", "scott"));
        AppsTraceRepository.getSessionForTraceId("t1").createNewRequest("ecid-1");
        // Stopping with an incident writes AppsTrace.zip into the incident's directory, destroys
        // the trace and gives 0. The zip's top page redirects to the first request's page.
        assertEquals(0, provider.stopTracing(new TraceInfo("t1"), new Incident("inc-1", dir.getPath())));
        assertFalse(AppsTraceRepository.isTIDbeingTraced("t1"));
        ZipContents zip = new ZipContents(new File(dir, "AppsTrace.zip"));
        assertTrue(zip.text("AppsTrace/AppsTrace.html").contains("url=./Requests/Request1/Request1.html"));
        assertTrue(zip.entries.containsKey("AppsTrace/Requests/Request1/Request1.html"));

        // The name is taken now, so the next trace for the incident gets the next free one.
        assertEquals(0, start("t2", "scott"));
        // The trailing "/" names the same directory. AppsTrace.zip is taken, so the second zip is
        // AppsTrace_1.zip, and both are attached to the incident in that order.
        assertEquals(0, provider.stopTracing(new TraceInfo("t2"), new Incident("inc-1", dir.getPath() + "/")));
        assertTrue(new File(dir, "AppsTrace_1.zip").isFile());
        assertEquals(Arrays.asList("AppsTrace.zip", "AppsTrace_1.zip"),
                     new DiagnosticsFramework().getIncidentManager().getIncidentFiles("inc-1"));

        // Without an incident nothing is written, and the trace is still destroyed.
        assertEquals(0, start("t3", "scott"));
        assertEquals(0, provider.stopTracing(new TraceInfo("t3"), null));
        assertFalse(AppsTraceRepository.isTIDbeingTraced("t3"));
        // Only the two zips are in the directory.
        assertEquals(2, dir.list().length);
    }

    @Test
    public void stopForAnIncidentThatCannotBeWrittenGivesMinusOneAndStillDestroysTheTrace() throws Exception
    {
        assertEquals(0, start("t1", "scott"));
        String missing = new File(folder.getRoot(), "missing").getPath();
        // A missing directory gives -1, yet the trace and its user entry are still removed. A
        // blank directory also gives -1, and nothing is attached to the incident.
        assertEquals(-1, provider.stopTracing(new TraceInfo("t1"), new Incident("inc-2", missing)));
        assertFalse(AppsTraceRepository.isTIDbeingTraced("t1"));
        assertFalse(AppsTraceRepository.isUserBeingTraced("scott"));
        assertEquals(-1, provider.stopTracing(new TraceInfo("t1"), new Incident("inc-2", " ")));
        assertTrue(new DiagnosticsFramework().getIncidentManager().getIncidentFiles("inc-2").isEmpty());
        // A trace id that is not traced: nothing to write, and nothing to destroy.
        assertEquals(-1, provider.stopTracing(new TraceInfo("t9"), new Incident("inc-2", folder.getRoot().getPath())));
        assertEquals(0, folder.getRoot().list().length);

        // A null TraceInfo, or a blank trace id, throws rather than giving a code.
        assertThrows(Exception.class, () -> provider.stopTracing(null, null));
        assertThrows(Exception.class, () -> provider.stopTracing(new TraceInfo(" "), null));
    }

    @Test
    public void stopWithoutAnIncidentGivesZeroMinusOneOrThrows() throws Exception
    {
        assertEquals(0, start("t1", "scott"));
        // Stopping without an incident gives 0 and frees the user, -1 for an id no longer traced,
        // and throws for a blank id.
        assertEquals(0, provider.stopTracing("t1"));
        assertFalse(AppsTraceRepository.isUserBeingTraced("SCOTT"));
        assertEquals(-1, provider.stopTracing("t1"));
        assertThrows(Exception.class, () -> provider.stopTracing(" "));
    }

    @Test
    public void writeTraceNamesTheWrittenFileOrFails() throws Exception
    {
        assertEquals(0, start("t1", "scott"));
        // A blank directory gives null. A usable directory gives the written zip's file name and
        // leaves the trace running.
        assertNull(provider.writeTrace("t1", " "));
        assertEquals("AppsTrace.zip", provider.writeTrace("t1", folder.getRoot().getPath()));
        assertTrue(new File(folder.getRoot(), "AppsTrace.zip").isFile());
        assertTrue(AppsTraceRepository.isTIDbeingTraced("t1"));

        // A missing directory, a plain file, a blank id or an unknown id each throw. None of the
        // failed calls leaves an AppsTrace_1.zip behind.
        assertThrows(Exception.class, () -> provider.writeTrace("t1", new File(folder.getRoot(), "missing").getPath()));
        assertThrows(Exception.class, () -> provider.writeTrace("t1", folder.newFile("plain").getPath()));
        assertThrows(Exception.class, () -> provider.writeTrace(" ", folder.getRoot().getPath()));
        assertThrows(Exception.class, () -> provider.writeTrace("unknown", folder.getRoot().getPath()));
        assertFalse(new File(folder.getRoot(), "AppsTrace_1.zip").exists());
    }

    @Test
    public void killAllSessionsEndsEveryTrace() throws Exception
    {
        assertEquals(0, start("t1", "scott"));
        assertEquals(0, start("t2", "adams"));
        // killAllSessions reports true and removes every session together with its user entry.
        assertTrue(((AppsTraceProvider)provider).killAllSessions());
        assertEquals(0, AppsTraceRepository.getNumSessions());
        assertFalse(AppsTraceRepository.isUserBeingTraced("adams"));
    }
}
