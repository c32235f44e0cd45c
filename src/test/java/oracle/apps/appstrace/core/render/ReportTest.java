/*
 * Runs a whole trace through the provider: start tracing, record two requests on the session held
 * by the repository, write the trace to a zip, then read the zip back and search each request page
 * for markers of every view. recordFirstRequest fills the first request with data for each view;
 * the second stays empty so its "no data" messages can be checked. The repository is static shared
 * state, so each test uses its own trace id and the @After hook clears all traces.
 */
package oracle.apps.appstrace.core.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import oracle.apps.appstrace.core.ZipContents;
import oracle.apps.appstrace.core.data.AppsTraceRepository;
import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.Node;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.adfbc.ADFBusinessComponent;
import oracle.apps.appstrace.core.data.adfbc.ApplicationModuleData;
import oracle.apps.appstrace.core.data.adfbc.RowSetData;
import oracle.apps.appstrace.core.data.comptree.ComponentAttribute;
import oracle.apps.appstrace.core.data.comptree.UserInterfaceComponent;
import oracle.apps.appstrace.core.data.lifecycle.LifecycleData;
import oracle.apps.appstrace.core.data.lifecycle.LifecycleData.PhaseName;
import oracle.apps.appstrace.core.data.scope.Scope;
import oracle.apps.appstrace.core.provider.AppsTraceProvider;
import oracle.apps.appstrace.core.timing.Stopwatch;
import oracle.apps.appstrace.core.timing.TimeInterval;
import oracle.apps.appstrace.core.timing.TimeSnapshot;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report in the zip: a trace with two requests, recorded through the data API, written by the
 * provider and read back. The tests run with a platform charset that is not UTF-8 (see the pom).
 */
public class ReportTest
{
    /**
     * Zip paths of the request pages; request indexes 0 and 1 map to folders numbered from one.
     */
    private static final String PAGE1 = "AppsTrace/Requests/Request1/Request1.html";
    private static final String PAGE2 = "AppsTrace/Requests/Request2/Request2.html";

    /**
     * A fresh directory for each test; writeTrace puts the zip there and returns a name that is
     * resolved against it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void removeTraces()
    {
        // Without clearing, a trace started here would still be in the static repository during
        // the next test.
        AppsTraceRepository.clearAllTraces();
    }

    /**
     * Fills one request with data for every report view, using values that test escaping and
     * encoding: markup characters in the metadata, non-ASCII text in a scope and a row, a null
     * cell and a thrown exception.
     */
    private static void recordFirstRequest(RequestData request)
    {
        request.addRequestMetadata("URI: /orders<1>");
        // One exception counted, which shows as 1 in the problem cell of the requests table.
        request.incrementNumExceptions();
        LifecycleData lifecycle = request.getLifecycleData();
        // Restore View gets start and end snapshots and Render Response only a start, so the page
        // shows one executed and one partially executed phase.
        lifecycle.setCurrentPhaseName(PhaseName.RESTORE_VIEW);
        lifecycle.getPhase(PhaseName.RESTORE_VIEW).setStartTimeSnapshot(new TimeSnapshot());
        lifecycle.getPhase(PhaseName.RESTORE_VIEW).setEndTimeSnapshot(new TimeSnapshot());
        lifecycle.setCurrentPhaseName(PhaseName.RENDER_RESPONSE);
        lifecycle.getPhase(PhaseName.RENDER_RESPONSE).setStartTimeSnapshot(new TimeSnapshot());

        Scope scope = new Scope("sessionScope");
        // Non-ASCII text checks that the page is written as UTF-8 even though the platform charset
        // is not.
        scope.addKeyValuePair("city", "Zürich 東京");
        request.getScopeData().addScope(scope);

        ArrayList<ComponentAttribute> attributes = new ArrayList<ComponentAttribute>();
        // The attribute carries an EL expression, which the page shows as it stands.
        attributes.add(new ComponentAttribute("disclosed", "true", "#{bean.open}"));
        request.getComponentTreeData().getCompTreeRoot().addChild(new Node<UserInterfaceComponent>(
            new UserInterfaceComponent("pt1", "r1:pt1", "oracle.adf.view.rich.component.rich.RichPanelTabbed",
                                       "Orders", attributes, new ArrayList<String>(Arrays.asList("region r1")))));

        LogRecord record = new LogRecord(Level.WARNING, "Order failed");
        // The exception's stack trace is written after the log message.
        record.setThrown(new IllegalStateException("no stock"));
        request.getLogData().addPost(record);

        Node<ADFBusinessComponent> module =
            new Node<ADFBusinessComponent>(new ApplicationModuleData("OrderAM", new LinkedList<String>()));
        request.getADFBCData().getBCTreeRoot().addChild(module);
        ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
        // The second column is null, which the page shows as the text "null".
        rows.add(new ArrayList<Object>(Arrays.asList("Zürich 東京 AG", null)));
        module.addChild(new Node<ADFBusinessComponent>(
            new RowSetData("OrdersVO", new LinkedList<String>(Arrays.asList("select * from orders")),
                           new ArrayList<String>(Arrays.asList("CUSTOMER", "NOTE")), rows, true)));

        // 1000 and 1250 are 250 apart, matching the 250 the page's time cell is checked for.
        request.getRueiData().setStarttime("1000");
        request.getRueiData().setEndtime("1250");
        request.getRueiData().setViewId("/orders.jspx");
        request.setJsessionId("js-1");
        // The file's bytes are stored in the zip under Files/File1 of this request.
        request.addFile(new oracle.apps.appstrace.core.data.File("hello".getBytes(StandardCharsets.UTF_8),
                                                                 "note.txt", "text/plain"));
        request.setServerTime(new TimeInterval(new TimeSnapshot(), new TimeSnapshot()));
        Stopwatch stopwatch = new Stopwatch("hook");
        stopwatch.start();
        stopwatch.stop();
        request.addStopwatch(stopwatch);
    }

    @Test
    public void writesAPageForEachRequestWithItsViewsAndTheFilesTheyNeed() throws Exception
    {
        AppsTraceProvider provider = new AppsTraceProvider();
        assertEquals(0, provider.startTracing("r1", "USER_ID", "scott", Level.FINE, null));
        AppsTraceSession session = AppsTraceRepository.getSessionForTraceId("r1");
        // Passing true gets the request created; ecid-1 becomes the first request and ecid-2 the
        // second.
        recordFirstRequest(session.getRequestWithECID("ecid-1", true));
        session.getRequestWithECID("ecid-2", true);

        // writeTrace returns the zip's name, which is resolved against the temporary folder.
        ZipContents zip = new ZipContents(new File(folder.getRoot(), provider.writeTrace("r1", folder.getRoot().getPath())));
        String page = zip.text(PAGE1);
        assertTrue(page.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        // Shared resources are reached two levels up, from Requests/RequestN.
        assertTrue(page.contains("href=\"../../AppsTraceInternal/CascadingStyleSheets/AppsTrace.css\""));
        assertTrue(page.contains("src=\"../../AppsTraceInternal/JavaScript/AppsTrace.js\""));
        // requests table: this request is the current one, the other is linked
        assertTrue(page.contains("<span id=\"adft_viewRequest0\">Current</span>"));
        // The current request is marked as such, while the other is linked by a relative path.
        assertTrue(page.contains("href=\"../Request2/Request2.html\">View</a>"));
        // The metadata's angle brackets come out escaped.
        assertTrue(page.contains("<br />URI: /orders&lt;1&gt;"));
        assertTrue(page.contains("<td class=\"problem\">1</td>"));
        assertTrue(page.contains("<td class=\"time\">250</td>"));
        // lifecycle
        assertTrue(page.contains("<td class=\"executedPhase\">Restore View"));
        assertTrue(page.contains("<td class=\"partiallyExecutedPhase\">Render Response"));
        // scopes and ADFBC rows, in the UTF-8 that the page declares
        assertTrue(page.contains("<td>sessionScope</td>"));
        assertTrue(page.contains("<td>Zürich 東京</td>"));
        assertTrue(page.contains("<td>Zürich 東京 AG</td>"));
        assertTrue(page.contains("<td>null</td>"));
        assertTrue(page.contains("<span class=\"data\">OrderAM</span>"));
        assertTrue(page.contains("adft_showRows('adft_req1rowset1after')"));
        // component tree
        assertTrue(page.contains("pt1 [Orders]"));
        // The component's class is shown as an escaped panelTabbed tag.
        assertTrue(page.contains("&lt;af:panelTabbed&gt;"));
        assertTrue(page.contains("<td>#{bean.open}</td>"));
        // Java loggers, with the stack trace of the thrown exception
        assertTrue(page.contains("Order failed<br />java.lang.IllegalStateException: no stock<br />"));
        // user activity, about and version views
        assertTrue(page.contains("<td class=\"row1\">/orders.jspx</td>"));
        assertTrue(page.contains("<td class=\"row1\">js-1</td>"));
        // "(?s)" lets ".*" cross line breaks, since the page spans many lines.
        assertTrue(page.matches("(?s).*<br />Version: \\d.*"));
        assertTrue(page.contains("<div id=\"adft_version\" style=\"display:none;\">"));

        String second = zip.text(PAGE2);
        assertTrue(second.contains("<span id=\"adft_viewRequest1\">Current</span>"));
        assertTrue(second.contains("There are no scope variables available to view."));
        assertTrue(second.contains("There are no log posts available to view"));

        // The uploaded bytes come back unchanged.
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8),
                          zip.entries.get("AppsTrace/Requests/Request1/Files/File1/note.txt"));
        // The index page redirects to the first request's page.
        assertTrue(zip.text("AppsTrace/AppsTrace.html").contains("url=./Requests/Request1/Request1.html"));
        // Counts the shared internal resources, which are the same files for every request page.
        int internal = 0;
        for (String name : zip.entries.keySet())
        {
            internal += name.startsWith("AppsTrace/AppsTraceInternal/") ? 1 : 0;
        }
        assertEquals(9, internal);
        assertTrue(zip.entries.containsKey("AppsTrace/AppsTraceInternal/JavaScript/AppsTrace.js"));
        assertTrue(zip.entries.containsKey("AppsTrace/AppsTraceInternal/Images/ADFBC/RowSet.png"));
    }

    @Test
    public void aTraceWithoutRequestsGivesAnIndexThatSaysSo() throws Exception
    {
        AppsTraceProvider provider = new AppsTraceProvider();
        assertEquals(0, provider.startTracing("r2", "USER_ID", "adams", Level.FINE, null));
        ZipContents zip = new ZipContents(new File(folder.getRoot(), provider.writeTrace("r2", folder.getRoot().getPath())));
        assertTrue(zip.text("AppsTrace/AppsTrace.html").contains("There are no requests available to view."));
        // Ten entries in all, one more than the nine internal resources counted in the first test.
        assertEquals(10, zip.entries.size());
    }
}
