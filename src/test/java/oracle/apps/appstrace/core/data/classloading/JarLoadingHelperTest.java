/*
 * Checks that JarLoadingHelper records, for each session, the jars that given classes were loaded
 * from: name, size, date, manifest attributes and the classes seen. It also checks that the
 * version page renders these. Expected values are read from the same files, found through each
 * class's code source, so they match whatever jars are on the classpath. The second test covers
 * calls that record nothing: a disabled session, a class outside a jar, a class resource without a
 * slash, and a null session.
 */
package oracle.apps.appstrace.core.data.classloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.classloading.helper.JarLoadingHelper;
import oracle.apps.appstrace.core.render.RenderVersionInfo;

import org.junit.Test;

public class JarLoadingHelperTest
{
    /**
     * For a class loaded from a jar, the code source location is the jar file itself.
     */
    private static File jarOf(Class<?> klass) throws Exception
    {
        return new File(klass.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    @Test
    public void recordsEachJarWithItsSizeDateAndManifestOnceAndShowsThem() throws Exception
    {
        AppsTraceSession session = new AppsTraceSession("t1", "USER_ID", "scott", null);
        // Cookie and HttpServletRequest come from the same jar and Test from another. The repeated
        // Cookie call is skipped, so two jars are recorded in first-seen order, with three
        // stopwatches.
        JarLoadingHelper.recordClassLoadingInfo(session, Cookie.class);
        JarLoadingHelper.recordClassLoadingInfo(session, Test.class);
        JarLoadingHelper.recordClassLoadingInfo(session, HttpServletRequest.class);
        JarLoadingHelper.recordClassLoadingInfo(session, Cookie.class);

        LinkedList<JarManifest> jars = session.getJarSnapshot().getLoadedJars();
        assertEquals(2, jars.size());
        JarManifest servlet = jars.get(0);
        File servletJar = jarOf(Cookie.class);
        assertEquals(servletJar.getName(), servlet.getJarName());
        assertEquals(servletJar.length(), servlet.getSize());
        assertEquals(servletJar.lastModified(), servlet.getLastModified());
        assertEquals("4.0.1", servlet.getManifestAttributes().get("Implementation-Version"));
        // The jar's classes are listed as resource paths in the order they were recorded.
        assertEquals("[javax/servlet/http/Cookie.class, javax/servlet/http/HttpServletRequest.class]",
                     servlet.getLoadedClasses().toString());
        assertEquals(jarOf(Test.class).length(), jars.get(1).getSize());
        // A class already looked at is not resolved and timed again.
        assertEquals(3, session.getJarSnapshot().getListStopwatches().size());

        HashMap<String, String> parameters = new HashMap<String, String>();
        // The version page is rendered for request 0 with the standalone parameter set to "true".
        parameters.put("standalone", "true");
        StringWriter page = new StringWriter();
        RenderVersionInfo.render(page, session, 0, parameters);
        assertTrue(page.toString().contains("<td>" + servletJar.getName() + "</td>"));
        assertTrue(page.toString().contains("<br/> Size :" + servletJar.length() + " bytes"));
        assertTrue(page.toString().contains("<br/>Implementation-Version : 4.0.1"));
    }

    @Test
    public void recordsNothingForADisabledSessionOrAClassOutsideAJar()
    {
        AppsTraceSession session = new AppsTraceSession("t1", "USER_ID", "scott", null);
        // With flag 0 cleared, nothing is recorded.
        session.getConfig().set(0, false);
        JarLoadingHelper.recordClassLoadingInfo(session, Cookie.class);
        assertEquals(0, session.getJarSnapshot().getLoadedJars().size());

        session.getConfig().set(0, true);
        // String comes from the runtime rather than a jar. A resource name without a slash and a
        // null session are also ignored, so no jar is recorded.
        JarLoadingHelper.recordClassLoadingInfo(session, String.class);
        JarLoadingHelper.recordClassLoadingInfo(session, Cookie.class, "NoSlash.class");
        JarLoadingHelper.recordClassLoadingInfo(null, Cookie.class);
        assertEquals(0, session.getJarSnapshot().getLoadedJars().size());
    }
}
