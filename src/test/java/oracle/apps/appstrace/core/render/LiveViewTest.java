/*
 * Checks the HTML fragments that the live view's render classes write, by rendering into a
 * StringWriter and searching the output for exact markup snippets. Each test builds its input from
 * the session, parameter map and writer fields. JUnit makes a new instance for each test, so these
 * start empty every time. Several tests show a "standalone" parameter switching one renderer
 * between live markup, with forms and action links, and static markup with relative file links.
 * The last test covers the escaping, newline and row-parity helpers of the Render base.
 */
package oracle.apps.appstrace.core.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import oracle.apps.appstrace.core.constants.CoreConstants;
import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.File;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.config.SessionConfig;

import org.junit.Test;

/**
 * The fragments that a live view asks for, and the rules of the Render base they rest on.
 */
public class LiveViewTest
{
    /**
     * Requests created on this session in one test never show up in another, because each test
     * gets its own instance.
     */
    private final AppsTraceSession session = new AppsTraceSession("t1", "USER_ID", "scott", null);
    /**
     * Passed to every renderer; a renderer may also write back into it, as the bug form test shows
     * with credentialsValid.
     */
    private final HashMap<String, String> parameters = new HashMap<String, String>();
    private final StringWriter out = new StringWriter();

    @Test
    public void configShowsTheSessionsOptionsAsCheckboxes()
    {
        // Scopes off and JDBC on, so one unchecked and one checked box can be told apart; the
        // session-enabled box is checked without being set here.
        session.getConfig().set(SessionConfig.TRACE_SCOPES, false);
        session.getConfig().set(SessionConfig.TRACE_JDBC, true);
        RenderConfig.render(out, session, 0, parameters);
        String html = out.toString();
        // The fragment starts with a newline because Render.write puts one before each piece it
        // writes, as the last test shows.
        assertTrue(html.startsWith("\n<div id=\"adft_config\">"));
        assertTrue(html.contains("id=\"adft_cfgSessionEnabledV\" type=\"checkbox\"  checked=\"checked\""));
        // Trace scopes was set false, so this checkbox ends straight after its onclick handler,
        // with no checked attribute.
        assertTrue(html.contains("onclick=\"adft_markChange('adft_cfgSessionTraceScopesK');\"  />"));
        assertTrue(html.contains("id=\"adft_cfgSessionTraceJDBCV\" type=\"checkbox\"  checked=\"checked\""));
        assertFalse(html.contains("last known state"));
    }

    @Test
    public void bugFeedbackAndIncidentFormsEscapeWhatTheyShow()
    {
        // The "<" in the bug number must come back as "&lt;" inside the value attribute.
        parameters.put("bugNumber", "12<3");
        parameters.put("credentialsValid", "false");
        RenderBug.render(out, 0, parameters);
        // credentialsValid went in as false and comes out true, so render rewrites the map, and no
        // "Invalid" message appears.
        assertEquals("true", parameters.get("credentialsValid"));
        assertTrue(out.toString().contains("id=\"adft_bugNumber\" type=\"text\" value=\"12&lt;3\""));
        assertFalse(out.toString().contains("Invalid"));
        assertTrue(out.toString().contains("id=\"adft_bugAppendADFT\" type=\"checkbox\" checked=\"checked\""));

        StringWriter update = new StringWriter();
        // With an empty map, updateBug writes both the bad-credentials message and the
        // missing-comment message in one response.
        RenderBug.updateBug(update, 0, new HashMap<String, String>());
        assertTrue(update.toString().contains("Invalid bug login credentials."));
        assertTrue(update.toString().contains("You must supply a comment"));

        StringWriter incident = new StringWriter();
        HashMap<String, String> incidentParameters = new HashMap<String, String>();
        incidentParameters.put("error", "No \"such\" incident");
        RenderBug.renderIncident(incident, 0, incidentParameters);
        // Double quotes in the error become "&quot;", and a missing incident number gives an empty
        // value.
        assertTrue(incident.toString().contains("<span class=\"problemText\">No &quot;such&quot; incident</span>"));
        assertTrue(incident.toString().contains("id=\"incidentNumber\" value=\"\""));

        StringWriter feedback = new StringWriter();
        HashMap<String, String> feedbackParameters = new HashMap<String, String>();
        feedbackParameters.put("message", "a & b");
        RenderFeedback.render(feedback, 0, feedbackParameters);
        // "&" in the message is escaped inside the textarea, and a missing email gives an empty
        // field.
        assertTrue(feedback.toString().contains(">a &amp; b</textarea>"));
        assertTrue(feedback.toString().contains("id=\"adft_feedbackEmail\" value=\"\""));
    }

    @Test
    public void navigationListsEachStoredRequest()
    {
        session.createNewRequest("ecid-1");
        session.createNewRequest("ecid-2");
        RenderNav.render(out, session, 0, parameters);
        // Two requests give the count 2; labels count from one, so the second request reads
        // "Request #2" and no third label exists.
        assertTrue(out.toString().contains("<div>Requests (2)</div>"));
        assertTrue(out.toString().contains("<div>Request #2</div>"));
        assertFalse(out.toString().contains("Request #3"));
    }

    @Test
    public void consoleSaysStandardOutIsDisabled()
    {
        session.createNewRequest("ecid-1");
        // Request index 0 picks the request just created; standalone mode gives a hidden console
        // that says standard out is disabled.
        parameters.put("request", "0");
        parameters.put("standalone", "true");
        RenderConsole.render(out, session, 0, parameters);
        assertTrue(out.toString().contains("<div id=\"adft_console\" style=\"display:none;\" class=\"data\">"));
        assertTrue(out.toString().contains("The Standard Out section has been disabled"));
    }

    @Test
    public void aDisabledSessionSaysWhy()
    {
        RenderSessionDisabled.render(out, session, 0, parameters);
        // A new session is enabled, so nothing at all is written.
        assertEquals("", out.toString());

        // Config entry 0 is set false and the timeout reason given, which brings out the notice
        // with its 60-minute limit.
        session.getConfig().set(0, false);
        session.setDisabledReason(CoreConstants.SESSION_DISABLE_TIMEOUT);
        RenderSessionDisabled.render(out, session, 0, parameters);
        assertTrue(out.toString().contains("lasted more than the timeout of:  60 (min)"));

        StringWriter memory = new StringWriter();
        // A new writer keeps the earlier timeout notice out of this check; the memory reason names
        // a 50 MB limit.
        session.setDisabledReason(CoreConstants.SESSION_DISABLE_MEMORY);
        RenderSessionDisabled.render(memory, session, 0, parameters);
        assertTrue(memory.toString().contains("over the limit of: 50 (MB)"));

        // Outside standalone mode the upper bar carries the notice.
        StringWriter upper = new StringWriter();
        // The upper bar needs a request to select, so one is created and index 0 passed.
        session.createNewRequest("ecid-1");
        parameters.put("request", "0");
        RenderUpper.render(upper, session, 0, parameters);
        assertTrue(upper.toString().contains("<div id=\"sessiondisabled\">"));
        assertTrue(upper.toString().contains("<span id=\"adft_shiftNext\" class=\"psuedoLink\" onclick=\"adft_shiftReq('next');\"></span>"));
    }

    @Test
    public void installExtensionPopupOffersInstallAndDelay()
    {
        RenderUpper.renderInstallExtensionPopup(out, 0);
        assertTrue(out.toString().contains("<div id=\"installPopup\">"));
        // The "&" in the resource URL is escaped to "&amp;" inside the onclick attribute.
        assertTrue(out.toString().contains("adft_installExtension('AppsTrace', 'AppsTrace?action=getResource&amp;name=AppsTrace.xpi'"));
        assertTrue(out.toString().contains("action=delayExtensionInstallation"));
    }

    @Test
    public void filesPanelOffersUploadAndDeleteOnlyOutsideStandalone()
    {
        RequestData request = new RequestData("ecid-1");
        // The "&" in the file name checks escaping in both the link text and the link.
        request.addFile(new File("hi".getBytes(StandardCharsets.UTF_8), "a&b.txt", "text/plain"));

        // Live mode links through the servlet action with request 0 and file 0, and adds a Delete
        // link, an upload form suffixed R0 and a load listener.
        RenderRequests.showFilesPanel(out, 0, parameters, 0, request);
        String live = out.toString();
        assertTrue(live.contains("href=\"AppsTrace?action=files&amp;type=getFile&amp;request=0&amp;fileNum=0\">a&amp;b.txt</a>"));
        assertTrue(live.contains(">Delete</span>"));
        assertTrue(live.contains("<form id=\"adft_uploadFormR0\""));
        assertTrue(live.contains("addEventListener('load'"));

        // In standalone mode the panel starts hidden and links to the written file by path;
        // indexes become one-based, so request 0, file 0 gives Request1/File1. The size cell shows
        // 2 for the two bytes of "hi".
        parameters.put("standalone", "true");
        StringWriter standalone = new StringWriter();
        RenderRequests.showFilesPanel(standalone, 0, parameters, 0, request);
        String html = standalone.toString();
        assertTrue(html.contains("<div id=\"adft_uploadedFilesR0\" style=\"display:none;\">"));
        assertTrue(html.contains("href=\"../Request1/Files/File1/a&amp;b.txt\""));
        assertTrue(html.contains("<td>2</td>"));
        assertFalse(html.contains("<form"));
        assertFalse(html.contains("Delete"));
        assertTrue(html.contains("onclick=\"adft_toggle('adft_uploadedFilesR0');\">Close</span>"));

        StringWriter none = new StringWriter();
        // A request with no files gets a single "No files uploaded" row.
        RenderRequests.showFilesPanel(none, 0, parameters, 0, new RequestData("ecid-2"));
        assertTrue(none.toString().contains("No files uploaded</td>"));

        RequestData typed = new RequestData("ecid-3");
        // The content type is escaped as well, so markup in it shows as text.
        typed.addFile(new File(new byte[0], "x", "<b>text</b>"));
        StringWriter escaped = new StringWriter();
        RenderRequests.showFilesPanel(escaped, 0, parameters, 0, typed);
        assertTrue(escaped.toString().contains("<td>&lt;b&gt;text&lt;/b&gt;</td>"));
    }

    @Test
    public void renderBaseEncodesCdataNewlinesAndRowParity()
    {
        // "]]>" cannot appear inside one CDATA section, so it is split: the first section ends
        // with "a]]" and the second starts with ">b".
        assertEquals("<![CDATA[a]]]]><![CDATA[>b]]>", Render.encloseInCDATATags("a]]>b"));
        assertEquals("one<br />two", Render.encodeNewlines("one\ntwo"));
        assertEquals("", Render.encodeNewlines(""));
        // toggleOneBit flips between 0 and 1, which alternates row styles.
        assertEquals(0, Render.toggleOneBit(1));
        assertEquals(1, Render.toggleOneBit(0));
        // Depth 2 gives a newline and two tabs before the text.
        Render.write(out, 2, "x");
        assertEquals("\n\t\tx", out.toString());
    }
}
