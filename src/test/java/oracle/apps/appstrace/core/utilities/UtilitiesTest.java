/*
 * Exercises the small helpers the tracer relies on: escaping and parsing, browser checks on a
 * servlet request, trace id lookup, string size estimates, the generic Node tree, class loading
 * snapshots, the logger and resource bundle lookup. Servlet requests are dynamic proxies that
 * answer only the User-Agent header and the cookie array. Tests are independent, except that the
 * logging test adds a handler to a shared named JDK logger and removes it in a finally block.
 */
package oracle.apps.appstrace.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import oracle.apps.appstrace.core.data.Node;
import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.apps.appstrace.core.messages.ResourceBundleHelper;
import oracle.apps.appstrace.core.messages.provider.AppsTraceProviderBundle;
import oracle.apps.appstrace.data.classloading.ClassloadingData;
import oracle.apps.appstrace.data.classloading.ClassloadingSnapshot;
import oracle.dms.context.ExecutionContext;

import org.junit.Test;

public class UtilitiesTest
{
    /** A servlet request with the given User-Agent header and cookies. */
    private static HttpServletRequest request(String userAgent, Cookie... cookies)
    {
        // Only getHeader("User-Agent") and getCookies get an answer; every other call, other
        // headers included, returns null.
        return (HttpServletRequest)Proxy.newProxyInstance(
            UtilitiesTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
            (proxy, method, args) -> {
                if (method.getName().equals("getHeader") && "User-Agent".equals(args[0]))
                {
                    return userAgent;
                }
                // Passing (Cookie[])null makes getCookies return null.
                return method.getName().equals("getCookies") ? cookies : null;
            });
    }

    @Test
    public void genericUtilitiesEscapeParseAndReadTheRequest()
    {
        // "<", ">", quote and "&" are escaped; the apostrophe is left alone.
        assertEquals("&lt;a href=&quot;x&quot;&gt;R&amp;D's&lt;/a&gt;", GenericUtilities.escapeXML("<a href=\"x\">R&D's</a>"));
        assertNull(GenericUtilities.escapeXML(null));
        assertTrue(GenericUtilities.extractVersion().matches("\\d+\\.\\d+.*"));
        assertEquals(Long.valueOf(42), GenericUtilities.convertStringToLong("42"));
        // Input that is not a number, blank input included, gives -1 instead of an exception.
        assertEquals(Long.valueOf(-1), GenericUtilities.convertStringToLong("4x2"));
        assertEquals(Long.valueOf(-1), GenericUtilities.convertStringToLong(" "));
        assertEquals("---", GenericUtilities.multiplyCharacters('-', 3));
        // A negative count gives an empty string.
        assertEquals("", GenericUtilities.multiplyCharacters('-', -1));
        assertEquals(5, GenericUtilities.longestLength(new ArrayList<String>(Arrays.asList("ab", "abcde", ""))));

        String ie7 = "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)";
        // Detection goes by the "MSIE 7.0" token in the User-Agent header; a null request counts
        // as not IE7.
        assertTrue(GenericUtilities.isIE7(request(ie7)));
        assertFalse(GenericUtilities.isIE7(request("Firefox")));
        assertFalse(GenericUtilities.isIE7(null));

        // The popup shows only for a browser that is not IE7 and has no delay cookie set to true.
        assertTrue(GenericUtilities.shouldShowExtensionInstallPopup(request("Firefox", new Cookie("a", "b"))));
        assertFalse(GenericUtilities.shouldShowExtensionInstallPopup(request(ie7, new Cookie("a", "b"))));
        assertFalse(GenericUtilities.shouldShowExtensionInstallPopup(
            request("Firefox", new Cookie("AppsTrace-DelayExtensionInstallation", "true"))));
        // No cookies at all fails the check, and a failure never shows the popup.
        assertFalse(GenericUtilities.shouldShowExtensionInstallPopup(request("Firefox", (Cookie[])null)));
    }

    @Test
    public void traceIdIsReadFromTheExecutionContext()
    {
        // A null context gives an empty string, but a context without the ODL_TRACE_ID key gives
        // null.
        assertEquals("", OdlIntegrationUtils.geTraceId(null));
        ExecutionContext context = new ExecutionContext("ecid-1", Collections.singletonMap("ODL_TRACE_ID", "t1"));
        assertEquals("t1", OdlIntegrationUtils.geTraceId(context));
        assertNull(OdlIntegrationUtils.geTraceId(new ExecutionContext("ecid-2", Collections.<String, String>emptyMap())));
    }

    @Test
    public void stringSizesRoundTheirCharactersUpToEightBytes()
    {
        // Null and the empty string both come to 40.
        assertEquals(40, SizeEstimator.getEstimatedSize((String)null));
        assertEquals(40, SizeEstimator.getEstimatedSize(""));
        // Going by these numbers: a base of 24 plus the character bytes rounded up to a multiple
        // of eight, so four characters add 8 and five add 16.
        assertEquals(24 + 8, SizeEstimator.getEstimatedSize("abcd"));
        assertEquals(24 + 16, SizeEstimator.getEstimatedSize("abcde"));
        // The two strings' sizes, 40 and 32, plus 48 more for the list itself.
        assertEquals(40 + 32 + 48, SizeEstimator.getEstimatedSize(Arrays.asList("", "abcd")));
        assertEquals(0, SizeEstimator.getEstimatedSize((List<String>)null));
    }

    @Test
    public void nodesFormOneTreeWithDepthsAndPreorderLists()
    {
        // The root holds null data, so its children report a null parent.
        Node<String> root = new Node<String>(null);
        Node<String> a = new Node<String>("a");
        Node<String> b = new Node<String>("b");
        Node<String> c = new Node<String>("c");
        root.addChild(a);
        root.addChild(b);
        a.addChild(c);
        // Depth counts edges from the root, which is at 0.
        assertEquals(2, c.getDepth());
        assertSame(c, root.findNodeWithData("c"));
        // A null search matches the root's null data.
        assertSame(root, root.findNodeWithData(null));
        // The search covers only b's subtree, and c is not in it.
        assertNull(b.findNodeWithData("c"));
        List<String> order = new ArrayList<String>();
        for (Node<String> node : root.getTreeAsList())
        {
            order.add(node.getData());
        }
        // getTreeAsList walks the tree in preorder: a node, then each child's subtree in order.
        assertEquals(Arrays.asList(null, "a", "c", "b"), order);
        // One tab per depth level in front of each line.
        assertEquals("Data: [null] ParentData: [null] Depth: [0]\n"
                     + "\tData: [a] ParentData: [null] Depth: [1]\n"
                     + "\t\tData: [c] ParentData: [a] Depth: [2]\n"
                     + "\tData: [b] ParentData: [null] Depth: [1]\n", root.getTreeAsString());

        // Moving a node takes it away from its old parent.
        b.addChild(c);
        // Adding c to b takes it out of a's children.
        assertEquals(0, a.getChildren().size());
        assertSame(b, c.getParent());
        // removeChild called on the root still detaches c from b, its actual parent.
        root.removeChild(c);
        assertNull(c.getParent());
        assertEquals(0, b.getChildren().size());
        // A null child is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> root.addChild(null));
    }

    @Test
    public void classloadingSnapshotsReadThePlatformCounts()
    {
        // The snapshot reads the class counts when it is created.
        ClassloadingSnapshot before = new ClassloadingSnapshot();
        ClassloadingData data = new ClassloadingData();
        data.setBeforeProcessing(before);
        assertTrue(before.getLoadedClassCount() > 0);
        assertTrue(before.getTotalLoadedClassCount() >= before.getLoadedClassCount());
        assertTrue(data.toString().startsWith("Before processing snapshot: [Loaded class count: ["));
        // No after-processing snapshot was set, so it prints as null.
        assertTrue(data.toString().endsWith(" After processing snapshot: [null]"));
    }

    @Test
    public void theLoggerWritesOnlyToItsOwnHandlers()
    {
        // Named lookup returns the same logger that AppsTraceLogger writes to.
        Logger logger = Logger.getLogger("oracle.apps.appstrace");
        List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record)
            {
                records.add(record);
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        logger.addHandler(handler);
        try
        {
            // Parent handlers are off, so records reach only handlers added to this logger.
            assertFalse(logger.getUseParentHandlers());
            AppsTraceLogger.log("Zip", "transferZip", "written", Level.INFO);
            AppsTraceLogger.log("Zip", "transferZip", "failed", new IllegalStateException("x"), Level.SEVERE);
            // FINEST is below the logger's level, so it is dropped, leaving two records.
            AppsTraceLogger.log("Zip", "transferZip", "hidden", Level.FINEST);
            assertFalse(AppsTraceLogger.isEnabled(Level.FINEST));
            assertEquals(2, records.size());
            assertEquals("transferZip", records.get(0).getSourceMethodName());
            assertEquals("x", records.get(1).getThrown().getMessage());
        }
        finally
        {
            // Removed in finally so the handler does not collect records from other tests.
            logger.removeHandler(handler);
        }
    }

    @Test
    public void bundleLookupsFallBackToEmptyTextButNotForAnUnknownKey()
    {
        String bundle = AppsTraceProviderBundle.class.getName();
        assertEquals("Trace Scopes", ResourceBundleHelper.getString(bundle, Locale.US, "TRC_SCOPES"));
        // A Brazilian Portuguese locale picks the translated text.
        assertEquals("Rastrear Escopos", ResourceBundleHelper.getString(bundle, new Locale("pt", "BR"), "TRC_SCOPES"));
        // A blank or unknown bundle name gives an empty string instead of an exception.
        assertEquals("", ResourceBundleHelper.getString(" ", Locale.US, "TRC_SCOPES"));
        assertEquals("", ResourceBundleHelper.getString("no.such.Bundle", Locale.US, "TRC_SCOPES"));
        // A null locale gives no bundle.
        assertNull(ResourceBundleHelper.getBundle(bundle, null));
        // An unknown key in a bundle that exists still throws.
        assertThrows(MissingResourceException.class, () -> ResourceBundleHelper.getString(bundle, Locale.US, "NO_KEY"));
    }
}
