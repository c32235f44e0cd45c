/*
 * Writes a hidden div with three values, each in a child div with a fixed id: the current request
 * number, the standalone flag and, when present, the trace id. The values come from the request,
 * standalone and TRACEID entries of the parameter map, and the writer is flushed at the end.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

public final class RenderStorage extends Render {
    private RenderStorage() { }

    /** Renders the appstract client-side storage, which is used to communicate
     * important semi-permanent data to the client */
    public static void render(final Writer writer, int depth, final HashMap<String, String> parameters) {
        final Writer w = writer;

        final boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
        // The request entry must be present and numeric: a missing or non-integer value makes
        // parseInt throw NumberFormatException before anything is written. A missing standalone
        // entry simply parses as false.
        final int requestNumber = Integer.parseInt(parameters.get("request"));
        final String traceId = parameters.get("TRACEID");

        write(w, depth, "<div id=\"adft_storage\" style=\"display:none;\">");
        depth++;
        write(w, depth, "<div id=\"adft_currentRequest\">" + requestNumber + "</div>");
        
        write(w, depth, "<div id=\"adft_standalone\">" + standalone + "</div>");
        
        // The trace id div is left out entirely when TRACEID is absent. It is the only value here
        // that can be arbitrary text, so it alone goes through escapeHtml.
        if (traceId != null) {
            write(w, depth, "<div id=\"adft_traceid\">" + escapeHtml(traceId) + "</div>");
        }

        depth--;
        write(w, depth, "</div>");
        
        flush(w);
    }

    /**
     * Escapes the five characters that are markup-sensitive in HTML text and attribute values,
     * e.g. a<b"c becomes a&lt;b&quot;c.
     */
    private static String escapeHtml(final String text) {
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
