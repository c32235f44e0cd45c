package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.constants.CoreConstants;
import oracle.apps.appstrace.core.data.AppsTraceRepository;
import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.config.GlobalConfig;
import oracle.apps.appstrace.core.data.config.SessionConfig;

/**
 * Static-only renderer; the private constructor keeps it from being instantiated.
 */
public final class RenderSessionDisabled extends Render {
    private RenderSessionDisabled() { }

    /** Renders the appropriate HTML to display whether the current session has become disabled */
    public static void render(final Writer writer, final AppsTraceSession session, int depth, final HashMap<String, String> parameters) {
        // Nothing is rendered when the session config is enabled; the only shown caller,
        // RenderUpper, makes the same test before calling in.
        if (session.getConfig().check(SessionConfig.ENABLED)) {
            return;
        }        

        final Writer w = writer;

        write(w, depth, "<div id=\"sessiondisabled\">");
        write(w, depth, " ");

        int disableReason = session.getDisabledReason();
        // Memory and timeout are the only reasons with their own message; any other value falls
        // through to the generic text.
        if (disableReason == CoreConstants.SESSION_DISABLE_MEMORY) {
            //display out of clearance memory message

            final String traceSizeLimit = ("" + AppsTraceRepository.getConfig().getMaxMemoryperSessionInMB());
            write(w, depth, " AppsTrace has been disabled for this session - Due to Memory constraints. Your session was over the limit of: " + traceSizeLimit + " (MB)");

        }else if (disableReason == CoreConstants.SESSION_DISABLE_TIMEOUT) {
            
            //display timeout exceeded message
            final String implicitTimeout = ("" + AppsTraceRepository.getConfig().getImplicitTimeout());
            write(w, depth, " AppsTrace has been cleared and disabled for this session - because your trace lasted more than the timeout of:  " + implicitTimeout + " (min)");

        }else {
            write(w, depth, " AppsTrace has been disabled for this session ");
        }

        write(w, depth, "</div>");
    }
}
