/*
 * Writes the console panel for one stored request, which now holds only a fixed notice that the
 * standard-out section is disabled. The request is looked up from the numeric "request" parameter,
 * and parsing it throws NumberFormatException if it is missing. The notice is written while
 * holding the ConsoleData's lock, though none of that data is read. With "standalone" true, the
 * div starts hidden.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.console.ConsoleData;

public final class RenderConsole extends Render {
    private RenderConsole() {
    }

    public static void render( Writer writer, 
                               AppsTraceSession session,
                               int level,
                               HashMap<String, String> p_parameters) {
        boolean standalone = Boolean.parseBoolean(p_parameters.get("standalone")); //$NON-NLS-1$
        int request = Integer.parseInt(p_parameters.get("request")); //$NON-NLS-1$
        final RequestData data = session.getStoredRequest(request);
                
        final ConsoleData console_data = data.getConsoleData();
        synchronized(console_data) { 
            write(writer, level,  "<div id=\"adft_console\""+(standalone ? " style=\"display:none;\"" : "")+" class=\"data\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                write(writer, ++level,  "The Standard Out section has been disabled for this version of AppsTrace.");
            write(writer, --level,  "</div>"); //$NON-NLS-1$
        }
        flush(writer);
    }
}
