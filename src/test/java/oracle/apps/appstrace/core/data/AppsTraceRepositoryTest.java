/*
 * Checks the static repository that maps trace ids, traced users and request ECIDs to sessions.
 * Every test registers its sessions through createSession into state shared by the whole JVM, so
 * the @After hook clears it after each test. The cases cover the lookups, destroying traces,
 * lookups racing against creation and destruction, the enabled check, and the expiry cleanup,
 * which is driven by the AppsTrace.session.timeout property. For the cleanup, a new GlobalConfig
 * is built whenever that property changes.
 */
package oracle.apps.appstrace.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;
import java.util.Set;

import oracle.apps.appstrace.core.constants.CoreConstants;
import oracle.apps.appstrace.core.data.config.GlobalConfig;
import oracle.dms.context.ExecutionContext;

import org.junit.After;
import org.junit.Test;

public class AppsTraceRepositoryTest
{
    /**
     * Runs after every test, including one that fails partway, so no session registered here is
     * seen by the next test.
     */
    @After
    public void removeTraces()
    {
        AppsTraceRepository.clearAllTraces();
    }

    @Test
    public void findsATraceByIdUserContextAndRequestEcid()
    {
        AppsTraceRepository.createSession("t1", "USER_ID", "Scott", null);
        AppsTraceRepository.createSession("t2", "ROLE", "admin", null);
        AppsTraceSession session = AppsTraceRepository.getSessionForTraceId("t1");
        session.getRequestWithECID("ecid-7", true);

        // User lookups ignore case: the session created for a mixed-case user is found by the same
        // name in lower, mixed or upper case.
        assertSame(session, AppsTraceRepository.getSessionForUserId("sCOTT"));
        assertTrue(AppsTraceRepository.isUserBeingTraced("SCOTT"));
        // Only a trace started for a user is found by user.
        assertNull(AppsTraceRepository.getSessionForUserId("admin"));
        // A trace started for another attribute, here ROLE, is still known by its trace id.
        assertTrue(AppsTraceRepository.isTIDbeingTraced("t2"));

        // The context is matched through the trace id stored under CoreConstants.ODL_TRACE_ID, not
        // through its ECID. A context without that key, or a null context, finds nothing.
        ExecutionContext context =
            new ExecutionContext("ecid-7", Collections.singletonMap(CoreConstants.ODL_TRACE_ID, "t1"));
        assertSame(session, AppsTraceRepository.getSessionForContext(context));
        assertNull(AppsTraceRepository.getSessionForContext(new ExecutionContext("e", Collections.<String, String>emptyMap())));
        assertNull(AppsTraceRepository.getSessionForContext(null));

        // "ecid-7" was created in the first session by getRequestWithECID with create set to true,
        // so the ECID lookup finds that session. "ecid-8" was never created.
        assertSame(session, AppsTraceRepository.getSessionWithECID("ecid-7"));
        assertNull(AppsTraceRepository.getSessionWithECID("ecid-8"));
        // An empty trace id and a blank user id give null here, while destroyTrace rejects a blank
        // id with an exception.
        assertNull(AppsTraceRepository.getSessionForTraceId(""));
        assertNull(AppsTraceRepository.getSessionForUserId(" "));

        // The active traces are listed by trace id, whatever attribute each was started for.
        Set<String> active = AppsTraceRepository.getListOfActiveTraces();
        assertEquals(new HashSet<String>(Arrays.asList("t1", "t2")), active);
        assertTrue(AppsTraceRepository.anySessionsEnabled());
        // The list is a copy: a later trace is not in it.
        AppsTraceRepository.createSession("t3", "USER_ID", "adams", null);
        assertEquals(2, active.size());
    }

    @Test
    public void destroyingATraceFreesItsUserAndFailsForUnknownOrBlankIds() throws Exception
    {
        AppsTraceRepository.createSession("t1", "USER_ID", "scott", null);
        // Removing a known trace gives 0, and it also frees its user. A second call for the same
        // id gives -1, and a blank id throws instead of returning a code.
        assertEquals(0, AppsTraceRepository.destroyTrace("t1"));
        assertFalse(AppsTraceRepository.isUserBeingTraced("scott"));
        assertEquals(-1, AppsTraceRepository.destroyTrace("t1"));
        assertThrows(Exception.class, () -> AppsTraceRepository.destroyTrace(" "));

        // Destroying a user's older trace leaves the user with the newer one.
        AppsTraceRepository.createSession("t2", "USER_ID", "scott", null);
        AppsTraceRepository.createSession("t3", "USER_ID", "scott", null);
        // The user entry now points at t3, so removing the older t2 must leave that entry alone.
        assertEquals(0, AppsTraceRepository.destroyTrace("t2"));
        assertSame(AppsTraceRepository.getSessionForTraceId("t3"), AppsTraceRepository.getSessionForUserId("scott"));
    }

    @Test
    public void lookupsWhileTracesAreCreatedAndDestroyedDoNotFail() throws Exception
    {
        // The body of a Runnable cannot throw the checked exception destroyTrace declares, so it
        // is wrapped. Each of the 20000 ROLE traces is created and destroyed at once.
        Thread writer = new Thread(() -> {
            for (int i = 0; i < 20000; i++)
            {
                AppsTraceRepository.createSession("w" + i, "ROLE", "x", null);
                try
                {
                    AppsTraceRepository.destroyTrace("w" + i);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });
        writer.start();
        // Reads repeatedly while the writer runs. No request with "ecid-1" is ever created, so
        // each lookup must give null and not throw.
        while (writer.isAlive())
        {
            assertNull(AppsTraceRepository.getSessionWithECID("ecid-1"));
            AppsTraceRepository.anySessionsEnabled();
        }
        writer.join();
    }

    @Test
    public void anySessionsEnabledIsFalseWhenEverySessionIsDisabled()
    {
        assertFalse(AppsTraceRepository.anySessionsEnabled());
        AppsTraceRepository.createSession("t1", "USER_ID", "scott", null);
        // Clearing flag 0 of the only session makes anySessionsEnabled false, just as it is with
        // no sessions at all.
        AppsTraceRepository.getSessionForTraceId("t1").getConfig().set(0, false);
        assertFalse(AppsTraceRepository.anySessionsEnabled());
    }

    @Test
    public void expiredTracesAreRemovedWhenStandaloneAndOtherwiseEmptiedAndDisabled()
    {
        AppsTraceRepository.createSession("t1", "USER_ID", "scott", null);
        AppsTraceRepository.createSession("t2", "USER_ID", "adams", null);
        AppsTraceSession kept = AppsTraceRepository.getSessionForTraceId("t1");
        // One session gets a stored request and the other is marked as started standalone. The
        // expiry cleanup later treats these two differently.
        kept.createNewRequest("ecid-1");
        AppsTraceRepository.getSessionForTraceId("t2").setStartedInStandaloneMode(true);

        // Nothing has run for long enough under the default timeout.
        AppsTraceRepository.cleanupExpiredTraces();
        // Under the default timeout neither session has expired, so the cleanup removes nothing
        // and the stored request is kept.
        assertFalse(AppsTraceRepository.isTimeToCleanExpiredSessions());
        assertEquals(2, AppsTraceRepository.getNumSessions());
        assertEquals(1, kept.getNumStoredRequests());

        // A timeout of -1 makes every session count as expired. A GlobalConfig is built after the
        // property is set, and again after it is reset to 60, before the property is cleared. This
        // way no later test runs with -1.
        System.setProperty("AppsTrace.session.timeout", "-1");
        try
        {
            new GlobalConfig();
            AppsTraceRepository.cleanupExpiredTraces();
        }
        finally
        {
            System.setProperty("AppsTrace.session.timeout", "60");
            new GlobalConfig();
            System.clearProperty("AppsTrace.session.timeout");
        }
        // The standalone trace is removed together with its user entry. The other trace stays
        // registered but is disabled with the timeout reason. Its requests are replaced by one
        // "dummy" request whose first metadata line is the expiry notice, so the count is still 1.
        assertFalse(AppsTraceRepository.isTIDbeingTraced("t2"));
        assertFalse(AppsTraceRepository.isUserBeingTraced("adams"));
        assertSame(kept, AppsTraceRepository.getSessionForUserId("scott"));
        assertFalse(kept.getConfig().check(0));
        assertEquals(CoreConstants.SESSION_DISABLE_TIMEOUT, kept.getDisabledReason());
        assertEquals(1, kept.getNumStoredRequests());
        assertEquals("dummy", kept.getStoredRequest(0).getECID());
        assertTrue(kept.getStoredRequest(0).getRequestMetadata().get(0).startsWith("This session was marked expired"));
    }
}
