/*
 * Writes the session configuration panel: a two-column table with one checkbox per trace option.
 * Each box is checked when session.getConfig().check reports that flag set; check is the only call
 * made on the config. When the "standalone" parameter is true, the outer div starts hidden and
 * carries a note that options may differ from request to request.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.config.SessionConfig;

public final class RenderConfig extends Render {
    private RenderConfig() {
    }

    /**
     * Renders the session's trace options as checkboxes, one for each SessionConfig flag shown.
     */
    public static void render( Writer writer, 
                               AppsTraceSession session,
                               int level,
                               HashMap<String, String> p_parameters) {
        // A missing or non-"true" value gives false, so by default the panel is visible and the
        // note is omitted.
        boolean standalone = Boolean.parseBoolean(p_parameters.get("standalone")); //$NON-NLS-1$
        
        //check user specific config
        SessionConfig userConfig = session.getConfig();
        write(writer, level, "<div id=\"adft_config\""+(standalone ? " style=\"display:none;\"" : "")+">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                ++level;
                write(writer, level, "<br />");
                // The note is written only in standalone mode.
                if (standalone)
                    write(writer, level, "These configuration options represent their last known state.  " +
                            "Take note that configuration options can change from request to request.");        
                write(writer, level, "<br />"); 
                // This string is appended inside every checkbox tag, so whatever it holds reaches
                // all seven inputs at once; currently it adds only a space.
                String disable = " "; 
                
                //session config
                write(writer, level, "<div id=\"sessionConfig\">");
                write(writer, level, "<h2>Session Configuration</h2>");
                write(writer, level++, "<table>");
                    write(writer, level++, "<thead class=\"adft_header\">");
                        write(writer, level, "<tr>");
                        write(writer, level, "<td>Option</td>");
                        write(writer, level, "<td>Option Value</td>");
                        write(writer, --level, "</tr>");
                        write(writer, --level, "</thead>");
                    // The footer's single cell spans both columns.
                    write(writer, level, "<tfoot>");
                        write(writer, level, "<tr>");             
                        write(writer, level, "<td colspan=\"2\" />");
                        write(writer, level, "</tr>");
                        write(writer, level, "</tfoot>");
                    write(writer, level, "<tbody>");
                    write(writer, level, "<tr>");
                    write(writer, level, "<td id=\"adft_cfgSessionEnabledK\">Enabled</td>");
                    // Each option row pairs a label cell whose id ends in K with an input whose id
                    // ends in V under the same prefix, e.g. adft_cfgSessionEnabledK and
                    // adft_cfgSessionEnabledV.
                    write(writer, ++level, "<td><input id=\"adft_cfgSessionEnabledV\" type=\"checkbox\" "
                                            + (userConfig.check(SessionConfig.ENABLED) ? " checked=\"checked\"" : "")+disable+" /></td>");
                    write(writer, level, "</tr>");
                    write(writer, level, "<tr>");
                    write(writer, level, "<td id=\"adft_cfgSessionSNLRK\">Trace Resource Requests</td>");
                    write(writer, ++level, "<td><input id=\"adft_cfgSessionSNLRV\" type=\"checkbox\" "
                                            + (userConfig.check(SessionConfig.TRACE_NON_LIFECYCLE_REQUESTS) ? " checked=\"checked\"" : "")+disable+" /></td>");
                    write(writer, level, "</tr>");                                                    
                    write(writer, level, "<tr>");
                    write(writer, level, "<td id=\"adft_cfgSessionTraceADFBCK\">Trace ADFBC layer</td>");
                    write(writer, ++level, "<td><input id=\"adft_cfgSessionTraceADFBCV\" type=\"checkbox\" "
                                            + (userConfig.check(SessionConfig.TRACE_ADFBC) ? " checked=\"checked\"" : "")+disable+" /></td>");
                    write(writer, level, "</tr>");            
                    write(writer, level, "<tr>");
                    write(writer, level, "<td id=\"adft_cfgSessionTraceScopesK\">Trace Scopes</td>");
                    // Only this checkbox has an onclick handler, which passes its own label cell's
                    // id to adft_markChange.
                    write(writer, ++level, "<td><input id=\"adft_cfgSessionTraceScopesV\" type=\"checkbox\" onclick=\"adft_markChange('adft_cfgSessionTraceScopesK');\""
                                            + (userConfig.check(SessionConfig.TRACE_SCOPES) ? " checked=\"checked\"" : "")+disable+" /></td>");
                    write(writer, level, "</tr>");            
                    write(writer, level, "<tr>");
                    write(writer, level, "<td id=\"adft_cfgSessionTraceCompTreeK\">Trace Component Tree</td>");
                    write(writer, ++level, "<td><input id=\"adft_cfgSessionTraceCompTreeV\" type=\"checkbox\" "
                                            + (userConfig.check(SessionConfig.TRACE_COMPONENT_TREE) ? " checked=\"checked\"" : "")+disable+" /></td>");
                    write(writer, level, "</tr>");                                                            
                    write(writer, level, "<tr>");
                    write(writer, level, "<td id=\"adft_cfgSessionTraceLogsK\">Trace Java Loggers</td>");
                    // The checked fragment begins with a space, so the attributes stay separated
                    // even though no space follows the type attribute here.
                    write(writer, ++level, "<td><input id=\"adft_cfgSessionTraceLogsV\" type=\"checkbox\""
                                             + (userConfig.check(SessionConfig.TRACE_JAVA_LOGGERS) ? " checked=\"checked\"" : "")+disable+" /></td>");
                    write(writer, level, "</tr>");
                    write(writer, level, "<tr>");
                    write(writer, level, "<td id=\"adft_cfgSessionTraceJDBCK\">Trace JDBC layer</td>");
                    write(writer, ++level, "<td><input id=\"adft_cfgSessionTraceJDBCV\" type=\"checkbox\" "
                                            + (userConfig.check(SessionConfig.TRACE_JDBC) ? " checked=\"checked\"" : "")+disable+" /></td>");
                    write(writer, level, "</tr>");
                    write(writer, level, "</tbody>");
                    write(writer, level, "</table>");
                write(writer, level, "</div>"); // end session config
        write(writer, --level, "</div>");
        flush(writer);      
    }      
}
