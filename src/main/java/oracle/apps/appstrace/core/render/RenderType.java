/*
 * Assembles the whole trace page. After the standard XHTML header it opens body and the adft_main
 * div, writes the upper banner and the hidden storage block, then opens the adft_mainDynamic area.
 * When the session holds stored requests, that area gets the tabs and an adft_requestDynamic
 * container; otherwise it gets a single no-requests message. A local depth counter sets
 * indentation, rising once per opened element and falling once per closed one, so it is back at
 * zero for </html>.
 */
package oracle.apps.appstrace.core.render;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;

public final class RenderType extends Render {
    private RenderType() { }
    
    
    /**
     * The parameter map must carry request, since RenderUpper and RenderStorage parse it as an
     * integer; standalone is optional and reads as false.
     */
    public static void renderXHTML(final Writer writer, final AppsTraceSession session, final HashMap<String, String> parameters)  {
        final Writer w = writer;
        final boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
        int depth = 0;
        
        try {
            w.write(getStandardXHTMLHeader(parameters));
        } catch (IOException e) {
            //XXX: Error handling
        }
        
        depth++;
        
        write(w, depth, "<body>");

        depth++;

        write(w, depth, "<div id=\"adft_main\">");

        depth++;
        RenderUpper.render(w, session, depth, parameters);

        RenderStorage.render(w, depth, parameters);


        write(w, depth, "<div id=\"adft_mainDynamic\">");

        if (session.getNumStoredRequests() > 0) {

            depth++;
            RenderTabs.render(w, depth);

            // Outside standalone mode only the requests section is written here. A standalone page
            // gets every section, from requests through the user activity data, written into the
            // same container at once.
            if (!standalone) {

                write(w, depth, "<div id=\"adft_requestDynamic\">");
                depth++;
                RenderRequests.render(w, session, depth, parameters);
                depth--;
                write(w, depth, "</div>");

            } else {
                // standalone

                write(w, depth, "<div id=\"adft_requestDynamic\">");
                depth++;

                RenderRequests.render(w, session, depth, parameters);

                RenderLifecycle.render(w, session, depth, parameters);

                RenderScopes.render(writer, session, depth, parameters);

                RenderComponentTree.render(writer, session, depth, parameters);

                RenderLogs.render(writer, session, depth, parameters);

                RenderADFBC.render(writer, session, depth, parameters);

                RenderGraphs.render(writer, session, depth, parameters);

                RenderAbout.render(writer, depth, parameters);

                RenderVersionInfo.render(w, session, depth, parameters);

                RenderRUEIData.render(writer, session, depth, parameters);
                depth--;
                write(w, depth, "</div>");

            }

        } else {// end if we have requests 
            // This branch raises depth just as the request branch does, so the shared closing
            // steps below land on the same levels in both cases.
            depth++;
            write(w, depth,
                              "<div style=\"text-align:left;\">There are no requests available to view</div>");

        }

        depth--;
        write(w, depth, "</div>");

        depth--;
        write(w, depth, "</div>");

        depth--;
        write(w, depth, "</body>");

        depth--;
        write(w, depth, "</html>");
        
        flush(w);
    }    
}
