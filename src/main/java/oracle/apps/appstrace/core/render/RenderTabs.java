/*
 * Writes the row of navigation tabs: a container div with seven tab divs, followed by a clearing
 * div and a flush. Requests is marked active and the rest inactive. Each tab's onclick passes its
 * section key to adft_view along with adft_requestDynamic, the container id that RenderType writes
 * for request content.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;

public final class RenderTabs extends Render {
    private RenderTabs() { }

    /** Renders the tabs which are used to navigate page data */
    public static void render(final Writer writer, int depth) {
        final Writer w = writer;
        write(w, depth, "<div id=\"adft_tabs\" style=\"\">");
        {
            depth++;
            renderTab(w, depth, "requests",              "Requests", true);
            renderTab(w, depth, "lifecycle",             "Lifecycle", false);

            renderTab(w, depth, "scopes",                "Scopes", false);
            renderTab(w, depth, "compTree",              "Component Tree", false);
            renderTab(w, depth, "logs",                  "Java Loggers", false);
            renderTab(w, depth, "adfbc",                 "ADFBC Viewer", false);
            renderTab(w, depth, "richClient",            "User Activity Data", false);
            depth--;
        }
        write(w, depth, "</div>");

        write(w, depth, "<div style=\"clear:both;\" />");
        
        flush(w);
    }

    /**
     * Builds one tab div, with text and sectionLink inserted as given. For example, ("logs", "Java
     * Loggers", false) yields <div title="Java Loggers Tab" class="tab inactiveTab"
     * onclick="adft_clickTab(this);adft_view('logs', 'adft_requestDynamic');">Java Loggers</div>.
     */
    private static void renderTab(final Writer writer, int depth, final String sectionLink, final String text, final boolean active) {
        final Writer w = writer;

        String elementClass = "class=\"tab";
        if (active) {
            elementClass+= " activeTab\"";
        } else {
            elementClass+= " inactiveTab\"";
         }
        
        
        write(w, depth, "<div title=\"" + text + " Tab\" " + 
                          elementClass + 
                          " onclick=\"adft_clickTab(this);" + 
                          "adft_view('" + sectionLink + 
                          "', 'adft_requestDynamic');\">" +
                          text + 
                          "</div>");
    }
}
