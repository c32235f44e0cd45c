/*
 * Writes a stored request's log posts into one div, one escaped message per line, while holding
 * the LogData's monitor. A missing request or missing LogData writes nothing. A null post list
 * writes an empty div, and an empty list writes a notice instead of posts.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.log.LogData;
import oracle.apps.appstrace.core.data.log.LogPost;
import oracle.apps.appstrace.core.utilities.GenericUtilities;

/**
 *  This class renders the log posts of a request.
 *  Styles used:
 *  #adft_logs
 */
public final class RenderLogs extends Render {
    /**
     * Keep the constructor private to prevent instantiation.
     */
    private RenderLogs() {
    }

    public static void render(Writer writer, AppsTraceSession session, int tabCount, HashMap<String, String> parameters)
    {
        Writer w = writer;
        boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
        int requestNumber = Integer.parseInt(parameters.get("request"));
        
        RequestData request = session.getStoredRequest(requestNumber);
        // On these early returns nothing is written or flushed, so the caller gets no div at all.
        if( request == null )
            return;
        LogData logData = request.getLogData();
        if( logData == null )
            return;
        synchronized(logData) {
            write(w,tabCount,"<div id=\"adft_logs\"" + (standalone ? " style=\"display:none;\"" : "") + ">");
            List<LogPost> posts = logData.getPosts();
            // Without a post list, the opening div is closed at once.
            if( posts == null ) {
                write(w,tabCount,"</div>");
                flush(w);
                return;
            }
            if( posts.size() > 0 ) {
                tabCount += 1;
                Iterator<LogPost> postIterator = posts.iterator();
                while( postIterator.hasNext() ) {
                    LogPost post = postIterator.next();
                    // Escaping runs before encodeNewlines, so whatever encodeNewlines inserts is
                    // not itself escaped; each message ends with its own line break.
                    write(w,tabCount,encodeNewlines(GenericUtilities.escapeXML(post.getMessage()))+"<br />");
                }
            }
            else {
                // The indent is raised in both branches, so the single decrement below always
                // brings it back to the opening div's level.
                tabCount += 1;
                write(w,tabCount,"There are no log posts available to view");
            }
                
            tabCount -= 1;
            write(w,tabCount,"</div>");
        }
        flush(w);
    }
}
