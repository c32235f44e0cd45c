/*
 * Exercises the objects that hold what is recorded for one request and one session: log posts,
 * requests found by ECID, estimated sizes, files and metadata, lifecycle phases, client timings,
 * stopwatches and intervals, scopes, session options, multipart uploads and debug statements. Each
 * test builds its objects directly, without the repository. The only shared state touched is the
 * current ExecutionContext, which the debug test sets around one call and resets in a finally
 * block. Many checks pin the outcome of an edge case: null or empty input, duplicates, fallback
 * values, unparsable numbers and size limits.
 */
package oracle.apps.appstrace.core.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import oracle.apps.appstrace.core.data.client.RUEIData;
import oracle.apps.appstrace.core.data.config.SessionConfig;
import oracle.apps.appstrace.core.data.lifecycle.LifecycleData;
import oracle.apps.appstrace.core.data.lifecycle.LifecycleData.PhaseName;
import oracle.apps.appstrace.core.data.lifecycle.Phase;
import oracle.apps.appstrace.core.data.log.LogData;
import oracle.apps.appstrace.core.data.log.LogPost;
import oracle.apps.appstrace.core.data.memory.MemoryData;
import oracle.apps.appstrace.core.data.memory.MemorySnapshot;
import oracle.apps.appstrace.core.data.scope.Scope;
import oracle.apps.appstrace.core.data.scope.ScopeData;
import oracle.apps.appstrace.core.timing.Stopwatch;
import oracle.apps.appstrace.core.timing.TimeInterval;
import oracle.apps.appstrace.core.timing.TimeSnapshot;
import oracle.dms.context.ExecutionContext;

import org.junit.Test;

/**
 * The rules of the data API that the instrumentation records a request through.
 */
public class DataApiTest
{
    @Test
    public void aLoggedExceptionKeepsTheMessageAndItsStackTrace()
    {
        LogData logs = new LogData();
        LogRecord record = new LogRecord(Level.SEVERE, "Order failed");
        record.setLoggerName("orders");
        // The thrown exception has a cause, so the post's message should carry the record text, a
        // newline, and then the whole printStackTrace output, including the "Caused by:" line.
        record.setThrown(new IllegalStateException("no stock", new RuntimeException("root cause")));
        logs.addPost(record);

        LogPost post = logs.getPosts().get(0);
        assertTrue(post.getMessage().startsWith("Order failed\njava.lang.IllegalStateException: no stock\n\tat "));
        assertTrue(post.getMessage().contains("Caused by: java.lang.RuntimeException: root cause"));
        assertEquals("orders", post.getLogger());
        // The level is kept as its localized name, a String, not as the Level object.
        assertEquals(Level.SEVERE.getLocalizedName(), post.getLevel());
        // With a single post, the log data's estimate is that post's estimate plus 64.
        assertEquals(post.getEstimatedSize() + 64, logs.getEstimatedSize());
    }

    @Test
    public void aLogMessageIsLocalizedThroughItsBundleWithPlainParameterSubstitution()
    {
        ListResourceBundle bundle = new ListResourceBundle()
        {
            protected Object[][] getContents()
            {
                // The bundle holds one key with three placeholders.
                return new Object[][] { { "ORDER_FAILED", "Order {0} failed for {1} at {2}" } };
            }
        };
        LogRecord record = new LogRecord(Level.INFO, "ORDER_FAILED");
        record.setResourceBundle(bundle);
        // 42 fills {0}. The null leaves {1} as it is. "$5 C:\tmp" holds a dollar sign and a
        // backslash, which a regex replacement would take as a group reference and an escape, yet
        // they come out literally. A localized message is prefixed with its key in brackets.
        record.setParameters(new Object[] { 42, null, "$5 C:\\tmp" });
        // A null parameter leaves its placeholder; '$' and '\' are put in as they are.
        assertEquals("[ORDER_FAILED]: Order 42 failed for {1} at $5 C:\\tmp", new LogPost(record).getMessage());

        LogRecord unknownKey = new LogRecord(Level.INFO, "NO_SUCH_KEY");
        unknownKey.setResourceBundle(bundle);
        // A key the bundle lacks gives the raw message with no bracketed prefix, instead of
        // failing.
        assertEquals("NO_SUCH_KEY", new LogPost(unknownKey).getMessage());
    }

    @Test
    public void requestsAreFoundByEcidAndCreatedOnDemand()
    {
        AppsTraceSession session = new AppsTraceSession("t1", "USER_ID", "scott", null);
        // With create false an unknown ECID gives null. With create true the request is made once
        // and the same object is returned afterwards. An empty ECID gives null even with create,
        // and so does createNewRequest with null.
        assertNull(session.getRequestWithECID("ecid-1", false));
        RequestData first = session.getRequestWithECID("ecid-1", true);
        assertSame(first, session.getRequestWithECID("ecid-1", true));
        assertNull(session.getRequestWithECID("", true));
        assertNull(session.createNewRequest(null));
        // createNewRequest always appends, even for an ECID already stored.
        assertNotSame(first, session.createNewRequest("ecid-1"));
        session.createNewRequest("ecid-2");
        // Three requests are stored: ecid-1, the duplicate ecid-1 and ecid-2. getRequestNumber
        // counts from 0, so ecid-2 is at 2, and an unknown ECID gives -1.
        assertEquals(3, session.getNumStoredRequests());
        assertEquals(2, session.getRequestNumber("ecid-2"));
        assertEquals(-1, session.getRequestNumber("ecid-3"));
        // Valid indexes are 0 to 2, so 3 passes the list's IndexOutOfBoundsException through.
        assertThrows(IndexOutOfBoundsException.class, () -> session.getStoredRequest(3));
    }

    @Test
    public void estimatedSizesGrowWithTheRecordedData()
    {
        AppsTraceSession session = new AppsTraceSession("t1", "USER_ID", "scott", null);
        long empty = session.getEstimatedSize();
        RequestData request = session.createNewRequest("ecid-1");
        long oneRequest = session.getEstimatedSize();
        // The session's estimate is its empty size plus the estimate of each stored request. With
        // one request, that is empty plus that request.
        assertEquals(empty + request.getEstimatedSize(), oneRequest);

        long before = request.getEstimatedSize();
        request.getLogData().addPost(new LogRecord(Level.INFO, "hello"));
        request.addRequestMetadata("URI: /orders");
        MemoryData memory = request.getMemoryData();
        memory.setBeforeProcAfterGC(new MemorySnapshot());
        // The memory data counts 32 for itself and 108 for the snapshot.
        assertEquals(32 + 108, memory.getEstimatedSize());
        // A log post, a metadata line and the snapshot were added, so the request grows by more
        // than the snapshot's 108 alone.
        assertTrue(request.getEstimatedSize() > before + 108);
        // The session grows by exactly the request's growth, so its estimate follows changes made
        // to a request after the request was stored.
        assertEquals(oneRequest + request.getEstimatedSize() - before, session.getEstimatedSize());
    }

    @Test
    public void requestFilesAndMetadataAreKeptInOrder()
    {
        RequestData request = new RequestData("ecid-1");
        // File here is the package's own class, built from bytes, a name and a content type, not
        // java.io.File.
        request.addFile(new File(new byte[] { 1 }, "a.txt", "text/plain"));
        request.addFile(new File(new byte[] { 2 }, "b.txt", "text/plain"));
        // Removing index 0 shifts the second file down to index 0.
        request.removeFile(0);
        assertEquals("b.txt", request.getFile(0).getName());
        request.removeAllFiles();
        assertEquals(0, request.getNumFiles());
        request.addRequestMetadata("one");
        request.removeMetadata();
        assertTrue(request.getRequestMetadata().isEmpty());
    }

    @Test
    public void phasesAreFullyExecutedOnlyWhenStartedThenEnded()
    {
        LifecycleData lifecycle = new LifecycleData();
        assertFalse(lifecycle.hasLifecycleExecuted());
        // A lifecycle with no phase timed reports "Unknown time" and 0 ms rather than failing.
        assertEquals("Unknown time", lifecycle.getStartTimeFormatted());
        assertEquals(0, lifecycle.getTotalElapseTimeInMsec());

        Phase restore = lifecycle.getPhase(PhaseName.RESTORE_VIEW);
        // An end before any start, and then a start alone, leave the phase partial. Only an end
        // set after a start makes it fully executed.
        restore.setEndTimeSnapshot(new TimeSnapshot());
        assertEquals(Phase.STATE.PARTIALLY_EXECUTED, restore.getState());
        restore.setStartTimeSnapshot(new TimeSnapshot());
        assertEquals(Phase.STATE.PARTIALLY_EXECUTED, restore.getState());
        restore.setEndTimeSnapshot(new TimeSnapshot());
        assertEquals(Phase.STATE.FULLY_EXECUTED, restore.getState());
        lifecycle.getPhase(PhaseName.RENDER_RESPONSE).setStartTimeSnapshot(new TimeSnapshot());

        // A single phase that has only a start is enough for hasLifecycleExecuted, but it is not
        // counted as fully executed.
        assertTrue(lifecycle.hasLifecycleExecuted());
        assertEquals(1, lifecycle.getNumPhasesFullyExecuted());
        // With no phase names set, the times come from scanning the phases.
        assertEquals(restore.getStartTime().getAbsoluteTime(), lifecycle.getStartTime());
        assertEquals(lifecycle.getPhase(PhaseName.RENDER_RESPONSE).getStartTime().getAbsoluteTime(),
                     lifecycle.getEndTime());
        // Naming two phases in turn leaves the later one as the current phase.
        lifecycle.setCurrentPhaseName(PhaseName.RESTORE_VIEW);
        lifecycle.setCurrentPhaseName(PhaseName.INVOKE_APPLICATION);
        // The last phase named has no snapshot, so the end falls back to the scan.
        assertEquals(PhaseName.INVOKE_APPLICATION, lifecycle.getCurrentPhaseName());
        assertEquals(lifecycle.getPhase(PhaseName.RENDER_RESPONSE).getStartTime().getAbsoluteTime(),
                     lifecycle.getEndTime());
        // The total is only required not to be negative, since both snapshots may fall in the same
        // millisecond.
        assertTrue(lifecycle.getTotalElapseTimeInMsec() >= 0);
    }

    @Test
    public void clientTimesNeedBothTimestamps()
    {
        RUEIData ruei = new RUEIData();
        // The total needs both the start and the end: with neither it is -1, and with 1000 and
        // 1250 it is 250. Rendering also needs the receiving time: 1250 - 1200 = 50.
        assertEquals(-1, ruei.getTotalTime());
        ruei.setStarttime("1000");
        ruei.setEndtime("1250");
        assertEquals(250, ruei.getTotalTime());
        assertEquals(-1, ruei.getRenderingTime());
        ruei.setReceivingtime("1200");
        assertEquals(50, ruei.getRenderingTime());
        // A null receiving time is ignored, so the earlier "1200" stays.
        ruei.setReceivingtime(null);
        assertEquals("1200", ruei.getReceivingtime());
        ruei.setEndtime("late");
        // The unparsable end "late" is taken as -1, so the total is -1 - 1000 = -1001, not -1.
        assertEquals(-1 - 1000, ruei.getTotalTime());
        ruei.addError("1300", "script error");
        // Errors are numbered from 0 in the text form. An error with null fields still adds to the
        // estimate.
        assertTrue(ruei.toString().contains("Error:0:[Timestamp: [1300]"));
        long size = ruei.getEstimatedSize();
        ruei.addError(null, null);
        assertTrue(ruei.getEstimatedSize() > size);
    }

    @Test
    public void aStopwatchMovesOnlyBetweenAllowedStatesAndSumsItsIntervals()
    {
        Stopwatch stopwatch = new Stopwatch("hook");
        // Stop and pause are refused before any start, start is refused while running, and pause
        // is refused while paused. Each refusal is an IllegalStateException.
        assertThrows(IllegalStateException.class, stopwatch::stop);
        assertThrows(IllegalStateException.class, stopwatch::pause);
        stopwatch.start();
        assertThrows(IllegalStateException.class, stopwatch::start);
        stopwatch.pause();
        assertThrows(IllegalStateException.class, stopwatch::pause);
        // Pausing closes the first interval, so the combined total is already positive.
        long afterPause = stopwatch.getCombinedIntervals().getTotalSystemTime();
        assertTrue(afterPause > 0);
        stopwatch.start();
        stopwatch.stop();
        assertEquals(Stopwatch.State.STOPPED, stopwatch.getState());
        long total = stopwatch.getCombinedIntervals().getTotalSystemTime();
        // The second run adds a further interval, so the stopped total is larger.
        assertTrue(total > afterPause);
        // Asking for the elapsed time does not change what is stored.
        assertEquals(total, stopwatch.getElapsedTime().getTotalSystemTime());
        assertEquals(total, stopwatch.getCombinedIntervals().getTotalSystemTime());
        // Starting a stopped stopwatch begins again from zero; a paused one keeps its totals.
        stopwatch.start();
        assertEquals(0, stopwatch.getCombinedIntervals().getTotalSystemTime());
    }

    @Test
    public void intervalsAddFieldByFieldAndClonesAreIndependent()
    {
        TimeSnapshot start = new TimeSnapshot();
        TimeSnapshot end = new TimeSnapshot();
        // The interval is end minus start for each field.
        TimeInterval interval = new TimeInterval(start, end, "one");
        TimeInterval sum = new TimeInterval();
        sum.addInterval(interval);
        sum.addInterval(interval);
        // Adding it twice doubles both the system time and the thread CPU time. A sum built with
        // no arguments keeps the description "Unknown".
        assertEquals(2 * (end.getSystemTime() - start.getSystemTime()), sum.getTotalSystemTime());
        assertEquals(2 * (end.getCurrentThreadCPUTime() - start.getCurrentThreadCPUTime()), sum.getTotalThreadCPUTime());
        assertEquals("Unknown", sum.getDescription());
        // Adding into the clone doubles the clone's total, while the original's total stays as it
        // was.
        TimeInterval copy = (TimeInterval)sum.clone();
        copy.addInterval(sum);
        assertEquals(2 * sum.getTotalSystemTime(), copy.getTotalSystemTime());
    }

    @Test
    public void scopesKeepTheirPairsSortedAndTheFirstOfANameWins()
    {
        ScopeData scopes = new ScopeData();
        Scope first = new Scope("requestScope");
        first.addKeyValuePair("b", "1");
        first.addKeyValuePair("a", "2");
        // Pairs are kept sorted by key, so b then a reads back as [a, b]. A repeated key
        // overwrites, so b holds "3".
        first.addKeyValuePair("b", "3");
        scopes.addScope(first);
        // A second scope with a name already present is ignored, and a null name finds nothing.
        scopes.addScope(new Scope("requestScope"));
        assertSame(first, scopes.getScope("requestScope"));
        assertNull(scopes.getScope(null));
        assertEquals("[a, b]", first.getKeyValuePairs().keySet().toString());
        assertEquals("3", first.getKeyValuePairs().get("b"));
        // The pair count counts distinct keys: 2, not the 3 adds.
        assertEquals(2, scopes.getNumScopeKeyValuePairs());
    }

    @Test
    public void sessionOptionsSetOnlyTheFlagsTheyName()
    {
        SessionConfig config = new SessionConfig();
        assertTrue(config.check(SessionConfig.TRACE_SCOPES));
        // ENABLED is cleared first to show that initialize sets it again.
        config.set(SessionConfig.ENABLED, false);
        Map<String, String> options = new HashMap<String, String>();
        options.put("TRC_ADFBC", "TRUE");
        options.put("TRC_CMPTREE", "yes");
        options.put("TRC_LOGGERS", "true");
        // "TRUE" and "true" turn a flag on, and "yes" does not. TRC_ADFBC also turns on
        // TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES. Flags with no option keep their defaults:
        // TRACE_SCOPES stays on and LOG_CLASSLOADING_INFO stays off.
        config.initialize("USER_ID", "scott", options);
        assertTrue(config.check(SessionConfig.ENABLED));
        assertTrue(config.check(SessionConfig.TRACE_ADFBC));
        assertTrue(config.check(SessionConfig.TRACE_ADFBC_BEFORE_APPLY_REQUEST_VALUES));
        assertFalse(config.check(SessionConfig.TRACE_COMPONENT_TREE));
        assertTrue(config.check(SessionConfig.TRACE_JAVA_LOGGERS));
        assertTrue(config.check(SessionConfig.TRACE_SCOPES));
        assertFalse(config.check(SessionConfig.LOG_CLASSLOADING_INFO));
        assertEquals("USER_ID", config.getTraceTriggeredAttribute());

        config.setDatabaseTraceLevel(8);
        // A fresh config still has the default level 29, so the 8 belongs to this instance only.
        assertEquals(29, new SessionConfig().getDatabaseTraceLevel());
        assertEquals(8, config.getDatabaseTraceLevel());
    }

    @Test
    public void anUploadedFileIsCutFromItsMultipartBody() throws Exception
    {
        // One part for boundary XyZ. In the body the filename's backslashes are doubled. The file
        // data is the bytes between the blank line after the part headers and the CRLF before the
        // closing boundary.
        String body = "--XyZ\r\n"
            + "Content-Disposition: form-data; name=\"file\"; filename=\"C:\\\\docs\\\\shot.png\"\r\n"
            + "Content-Type: image/png\r\n"
            + "\r\n"
            + "PNGDATA\r\n"
            + "--XyZ--\r\n";
        byte[] bytes = body.getBytes(StandardCharsets.US_ASCII);
        File file = new File(bytes, "multipart/form-data; boundary=XyZ", true);
        assertArrayEquals("PNGDATA".getBytes(StandardCharsets.US_ASCII), file.getData());
        // With true the name is cut to the part after the last path separator. With false the
        // backslashes are dropped and "C:docsshot.png" remains.
        assertEquals("shot.png", file.getName());
        assertEquals("png", file.getFileExtension());
        assertEquals("image/png", file.getContentType());
        assertEquals("C:docsshot.png", new File(bytes, "multipart/form-data; boundary=XyZ", false).getName());
        assertArrayEquals(file.getData(),
                          new File(bytes, "multipart/form-data; boundary=\"XyZ\"; charset=UTF-8", true).getData());

        // A missing boundary, a boundary that does not occur and a body without a blank line each
        // throw. Null bytes give IllegalArgumentException.
        assertThrows(Exception.class, () -> new File(bytes, "multipart/form-data", false));
        assertThrows(Exception.class, () -> new File(bytes, "multipart/form-data; boundary=Other", false));
        assertThrows(Exception.class, () -> new File("no blank line".getBytes(StandardCharsets.US_ASCII),
                                                      "multipart/form-data; boundary=XyZ", false));
        assertThrows(IllegalArgumentException.class, () -> new File(null, "x", false));
    }

    @Test
    public void debugStatementsCarryTheEcidAndKeepOnlyTheNewest()
    {
        DebugManager debug = new DebugManager();
        // Each statement carries the ECID of the current ExecutionContext. The context is reset in
        // finally, so the next statement prints "null" and no other test sees this context.
        ExecutionContext.set(new ExecutionContext("ecid-9", Collections.<String, String>emptyMap()));
        try
        {
            debug.log("here", "first");
        }
        finally
        {
            ExecutionContext.set(null);
        }
        debug.err("there", "second");
        assertTrue(debug.getDebugStatements().get(0).endsWith("ECID: [ecid-9] Location: [here] first"));
        assertTrue(debug.getDebugStatements().get(1).endsWith("ECID: [null] Location: [there] second"));
        // Adding 10005 more after the two gives 10007 in all. Only the newest 10001 are kept, so
        // the last one holds 10004.
        for (int i = 0; i < 10005; i++)
        {
            debug.log("loop", i);
        }
        assertEquals(10001, debug.getDebugStatements().size());
        assertTrue(debug.getDebugStatements().getLast().endsWith("[loop] 10004"));
    }
}
