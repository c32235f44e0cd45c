/*
 * Writes a navigation panel as nested divs of fixed text labels. A header and operations group
 * come first, then a requests group whose heading shows the stored request count. Each stored
 * request gets a "Request #" label followed by the same eight sub-entries. None of the labels
 * carry links.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;

/**
 *  This class renders the Navigation Panel.
 */
public final class RenderNav extends Render {
    /**
     * Keep the constructor private to prevent instantiation.
     */
    private RenderNav() {
    }

    public static void render(Writer writer, AppsTraceSession session, int tabCount, HashMap<String, String> parameters)
    {
        Writer w = writer;
        Boolean.parseBoolean(parameters.get("standalone"));    
        write(w,tabCount,"<div id=\"nav\">");
        tabCount += 1;
        
        write(w,tabCount,"<div>Oracle Logo</div>");
        write(w,tabCount,"<div>AppsTrace</div>");
        write(w,tabCount,"<div>About</div>");
        write(w,tabCount,"<div>Bug</div>");
        write(w,tabCount,"<div>Configuration</div>");
        write(w,tabCount,"<div>Operations</div>");
        write(w,tabCount,"<div>");
        write(w,tabCount,"<div>Clear Requests</div>");
        write(w,tabCount,"<div>Disable for Session</div>");
        write(w,tabCount,"<div>Install Extension</div>");
        write(w,tabCount,"<div>Download Report</div>");
        write(w,tabCount,"</div>");
        write(w,tabCount,"<div>PSR</div>");
        
        // The count is read once into a local, so the heading and the loop below always agree on
        // the number of requests.
        int numRequests = session.getNumStoredRequests();
        write(w,tabCount,"<div>Requests ("+numRequests+")</div>");
        write(w,tabCount,"<div>");
        // With zero requests the loop does not run and the group div stays empty. Since i+1
        // numbers the labels from 1, three requests show "Request #1" through "Request #3".
        for( int i = 0; i < numRequests; i++ ) {
            write(w,tabCount,"<div>Request #"+(i+1)+"</div>");
            write(w,tabCount,"<div>");
            write(w,tabCount,"<div>Lifecycle</div>");
            write(w,tabCount,"<div>BC4J Log</div>");
            write(w,tabCount,"<div>Scopes</div>");
            write(w,tabCount,"<div>Component Tree</div>");
            write(w,tabCount,"<div>Standard Out</div>");
            write(w,tabCount,"<div>Java Loggers</div>");
            write(w,tabCount,"<div>ADFBC Viewer</div>");
            write(w,tabCount,"<div>JDBC</div>");
            write(w,tabCount,"</div>");
        }
        write(w,tabCount,"</div>");
        
        tabCount -= 1;
        write(w,tabCount,"</div>");
        flush(w);
    }
}
