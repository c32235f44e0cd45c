/*
 * Writes the graphs tab as one div holding image tags for memory-usage, time and SQL-count graphs
 * across a session's stored requests. The stored request count picks the content: zero gives only
 * a notice, and one gives a notice plus the SQL-count graph. Two or more give all three images.
 * The "standalone" parameter hides the div and points the images at PNG files in a sibling Graphs
 * folder instead of AppsTrace servlet URLs.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;

/**
 *  This class renders the graphs tab.
 *  Styles used:
 *  #adft_graphs
 */
public final class RenderGraphs extends Render {
    /**
     * Keep the constructor private to prevent instantiation.
     */
    private RenderGraphs() {
    }

    public static void render(Writer writer, AppsTraceSession session, int tabCount, HashMap<String, String> parameters)
    {
        Writer w = writer;
        boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));    
        // A missing or non-"true" standalone value parses to false, so the div is shown and the
        // servlet URLs are used.
        write(w,tabCount,"<div id=\"adft_graphs\"" + (standalone ? " style=\"display:none;\"" : "") + ">");
        tabCount += 1;
        int numStoredReqs = session.getNumStoredRequests();
        if( numStoredReqs > 0 ) {
            String memoryUsage = "";
            String time = "";
            String numSQL = "";
            if( !standalone ) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd.HH.mm.ss.SSS");
                // The current time, down to the millisecond, is appended to each URL, so every
                // render asks for a URL not used by an earlier render.
                String timeStamp = dateFormat.format(new Date());
                // The "&amp;" entities are needed because these URLs are written into an HTML src
                // attribute.
                memoryUsage = "AppsTrace?action=viewGraph&amp;type=memoryUsageAcrossRequests&amp;timeStamp="+timeStamp;
                time = "AppsTrace?action=viewGraph&amp;type=timeAcrossRequests&amp;timeStamp="+timeStamp;
                numSQL = "AppsTrace?action=viewGraph&amp;type=numberSQLsAcrossRequests&amp;timeStamp="+timeStamp;
            }
            else {
                memoryUsage = "../Graphs/MemoryUsageAcrossRequests.png";
                time = "../Graphs/TimeAcrossRequests.png";
                numSQL = "../Graphs/NumberSQLsAcrossRequests.png";
            }
            // Per the notice below, the memory and time graphs need at least two requests, so a
            // single stored request gets only the SQL-count graph.
            if( numStoredReqs > 1 ) {
                write(w,tabCount,"<br /><img src=\""+memoryUsage+"\" alt=\"MemoryUsageAcrossRequestsGraph\" />");
                write(w,tabCount,"<br /><img src=\""+time+"\" alt=\"TimeAcrossRequestsGraph\" />");
            }
            else
                write(w,tabCount,"The memory usage graph and execution time graphs will not be displayed." +
                        "  They require two or more requests to be stored in order to render properly.");
            write(w,tabCount,"<br /><img src=\""+numSQL+"\" alt=\"NumberSQLsAcrossRequestsGraph\" />");
        }
        else
            write(w,tabCount,"There are currently zero requests stored for your session.  No graphs will be displayed.");
        // The indent is lowered again before the closing tag so it lines up with the opening div.
        tabCount -= 1;
        write(w,tabCount,"</div>");
        flush(w);
    }
}
