/*
 * Writes the page's top banner and, separately, the extension-install popup. The banner div gets a
 * background image whose URL depends on standalone mode, always contains the title, and adds a
 * request indicator when the request parameter is zero or more. Outside standalone mode the
 * indicator gains previous and next arrows plus a hidden holding bay. There the session-disabled
 * notice also follows when the session config is not enabled. Both public methods flush the writer
 * after closing their outer div.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.config.SessionConfig;

public final class RenderUpper extends Render {
    private RenderUpper() { }
    
    public static void render(final Writer writer, final AppsTraceSession session, int depth, final HashMap<String, String> parameters) {
        final Writer w = writer;

        final boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
        // As in RenderStorage, a missing or non-numeric request entry throws here before anything
        // is written; a value of -1 or lower suppresses the indicator entirely.
        final int requestNumber = Integer.parseInt(parameters.get("request"));
        
        // upper (container for shift request buttons
        
        String oracleImageStyle = "";
        // A standalone page loads the image by a relative file path; otherwise it is served
        // through the AppsTrace resource action, with &amp; escaping the query separator inside
        // the attribute.
        if (standalone) {
           oracleImageStyle = " style=\"background-image:url('../../AppsTraceInternal/Images/oracle.png')\" ";
        } else {
           oracleImageStyle = " style=\"background-image:url('AppsTrace?action=getResource&amp;name=oracle.png')\"";
        }

        write(w, depth, "<div id=\"upper\"" + oracleImageStyle + ">");
        depth++;

        renderTitle(w, depth);
        
        if (requestNumber > -1) {

            if (standalone) {

                write(w, depth, "<span id=\"adft_requestIndicator\">Request #<span id=\"adft_requestIndicatorValue\">" + 
                          (requestNumber + 1) + "</span></span>"); //nb. requests are indexed from 0 internally

            } else { // !standalone
                // At the ends of the range the arrow text is empty, but the span and its onclick
                // stay in place. With three stored requests, index 0 gets only a next arrow, index
                // 2 only a previous arrow, and index 1 gets both.
                final String prevLink = 
                   "<span id=\"adft_shiftPrev\" class=\"psuedoLink\" onclick=\"adft_shiftReq('prev');\">" +
                          ((requestNumber != 0) ? "&lt;" : "") + "</span>";

                final String nextLink = 
                   "<span id=\"adft_shiftNext\" class=\"psuedoLink\" onclick=\"adft_shiftReq('next');\">" +
                          ((requestNumber != 
                            session.getNumStoredRequests() - 1) ? "&gt;" : "") + "</span>"; //nb. requests are indexed from 0 internally

                write(w, depth, "<div id=\"adft_holdingBay\" style=\"display:none;\"></div>");

                write(w, depth, "<span id=\"adft_requestIndicator\">" + prevLink + 
                          " Request #<span id=\"adft_requestIndicatorValue\">" + 
                          (requestNumber + 1) + "</span> " + nextLink + 
                          "</span>"); //nb. requests are indexed from 0 internally
                
                // The disabled notice is shown only when the session is not enabled, and only outside
                // standalone mode.
                if (!session.getConfig().check(SessionConfig.ENABLED)) {
                    RenderSessionDisabled.render(w, session, depth, parameters);
                }
            } // end else !standalone
        } // end if requestNumber > -1

        depth--;
        write(w, depth, "</div>");
        
        flush(w);
    }

    /**
     * Writes the fixed title div and flushes; render calls it first inside the banner.
     */
    private static void renderTitle(final Writer writer, int depth) {
        final Writer w = writer;
        
        write(w, depth, "<div id=\"title\">Apps Trace</div>");
        
        flush(w);
   }
    
    /**
     * Writes the install prompt as an outer div that wraps the popup box and a shadowLayer div
     * following it. Inside the box, a centered message offers two choices.
     */
    public static void renderInstallExtensionPopup(final Writer writer, int depth) {
        final Writer w = writer;

        write(w, depth, "<div>");
        {
            depth++;
            write(w, depth, "<div id=\"installPopup\">");
            {
                depth++;
                write(w, depth, "<div style=\"text-align:center;\">");
                depth++;

                String message = "You do not have the optional AppsTrace Firefox extension installed.";
                message += "<br />With the extension, you can upload screenshots of your application with the click of a button!";
                message += "<br />Would you like to install it?";

                write(w, depth, message);


                String name    = "AppsTrace";
                // The query separator is written as &amp; because these URLs end up inside an HTML
                // attribute. The package and icon URLs share this base, e.g.
                // AppsTrace?action=getResource&amp;name=AppsTrace.xpi.
                String baseURL = "AppsTrace?action=getResource&amp;name=";
                String url     = baseURL + "AppsTrace.xpi";
                String IconURL = baseURL + "ViewObject.png";
                String hash    = "hash123";

                // The handler returns the result of adft_installExtension, so under standard DOM
                // handling a false result cancels following the "#" link.
                String onClick = "return adft_installExtension('" + name + "', '" + url + 
                    "', '" + IconURL + "', '" + hash + "');";
                String displayText = "Yes.  Install the AppsTrace Firefox extension";
                write(w, depth, "<br /><br /><a href=\"#\" onclick=\"" + onClick + "\">" + 
                                  displayText + "</a>");

                // The decline choice is a span styled as a link. Its handler passes the
                // delayExtensionInstallation action to adft_action together with a handler name
                // and the adft_popup target.
                onClick = "adft_action('AppsTrace', 'action=delayExtensionInstallation', 'adft_replaceTextHandler', 'adft_popup');";
                displayText = "No.  Remind me in a day";
                write(w, depth, "<br /><br /><span class=\"psuedoLink\" onclick=\"" + onClick + 
                                  "\">" + displayText + "</span>");

                depth--;
                write(w, depth, "</div>");
                depth--;
            }
            write(w, depth, "</div>");
            
            write(w, depth, "<div class=\"shadowLayer\" />");
            depth--;
        }
        write(w, depth, "</div>");
        flush(w);
    }

}
