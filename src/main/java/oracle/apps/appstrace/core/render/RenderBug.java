/*
 * Writes the HTML for the bug-update and incident panels to a Writer through the inherited write
 * and flush helpers. Each public static method emits one self-contained div. render wraps
 * updateBug in two container divs after forcing its four boolean flags to "true" in the caller's
 * map, so the first display shows no validation messages and has the report-upload checkbox
 * checked. When updateBug is called directly with flags from a failed submission, each false or
 * missing flag turns on its red notification text.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.utilities.GenericUtilities;

public final class RenderBug extends Render {
    /**
     * The private constructor prevents instances; every method is static.
     */
    private RenderBug() {
    }
    
    public static void render( Writer w, int indent, HashMap<String, String> parameters) {
        final String adftAddToIncidentLink = "adft_addToIncidentLink"; //$NON-NLS-1$
        final String adftUpdateBugLink = "adft_updateBugLink"; //$NON-NLS-1$
        
        write(w, indent++, "<div id=\"adft_bug\">"); //$NON-NLS-1$
        
        write(w, indent, "<div id=\"adft_bugContainer\">"); //$NON-NLS-1$
        // These puts overwrite whatever the caller had in the same map, before updateBug reads the
        // values. Boolean.parseBoolean accepts only "true" (ignoring case), so putting any other
        // value would turn the matching message on.
        parameters.put("credentialsValid", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        parameters.put("bugNumberValid", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        parameters.put("requestedAction", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        parameters.put("appendADFT", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        updateBug(w, indent, parameters);
        write(w, indent--, "</div>"); //$NON-NLS-1$
        
        write(w, indent, "</div>"); //$NON-NLS-1$
        flush(w);
    }
    
    /**
     * Each user value is escaped with GenericUtilities.escapeXML before it goes into an attribute
     * or text. A missing key yields an empty field rather than the text "null".
     */
    public static void renderIncident( Writer w, int indent, HashMap<String, String> parameters) {
        String incidentNumber = parameters.get("incidentNumber"); //$NON-NLS-1$
        String error = parameters.get("error"); //$NON-NLS-1$
        
        write(w, indent++, "<div id=\"adft_addToIncident\">"); //$NON-NLS-1$
        write(w, indent, "<br />Add to incident"); //$NON-NLS-1$
        write(w, indent, "<br />"); //$NON-NLS-1$
        write(w, indent, "<br />Incident number:"); //$NON-NLS-1$
        write(w, indent, "<br /><input type=\"text\" id=\"incidentNumber\" value=\""+(incidentNumber != null ? GenericUtilities.escapeXML(incidentNumber) : "")+"\" />"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The error span is written even with no "error" key, in which case it is empty.
        write(w, indent, "<br /><span class=\"problemText\">"+(error != null ? GenericUtilities.escapeXML(error) : "")+"</span>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        write(w, indent, "<br /><br /><button id=\"incidentButton\" onclick=\"adft_addToIncident();\">Add To Incident</button>"); //$NON-NLS-1$
        write(w, --indent, "</div>"); //$NON-NLS-1$
        flush(w);
    }
    
    public static void renderSuccessfulAddFileToIncident( Writer w, int indent, HashMap<String, String> parameters) {
        String reportFileName = parameters.get("reportFileName"); //$NON-NLS-1$
        String incidentNumber = parameters.get("incidentNumber"); //$NON-NLS-1$
        
        write(w, indent++, "<div id=\"adft_addToIncidentSuccessful\">"); //$NON-NLS-1$
        // String.valueOf turns a missing key into the literal text "null" here, unlike the other
        // methods, which substitute an empty string.
        write(w, indent, "<br />AppsTrace report ["+GenericUtilities.escapeXML(String.valueOf(reportFileName))+"] added to incident ["+GenericUtilities.escapeXML(String.valueOf(incidentNumber))+"] successfully!"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        write(w, --indent, "</div>"); //$NON-NLS-1$
        flush(w);
    }
    
    /**
     * A flag is false when its key is absent, since Boolean.parseBoolean(null) returns false.
     * Calling this without the flags therefore shows all three error messages and leaves the
     * upload checkbox unchecked. The increments and decrements of indent balance, so the last
     * closing tag is written at the level passed in.
     */
    public static void updateBug( Writer w, 
                                  int indent, 
                                  HashMap<String, String> parameters) { 
        String user = parameters.get("user"); //$NON-NLS-1$
        boolean credentialsValid = Boolean.parseBoolean(parameters.get("credentialsValid")); //$NON-NLS-1$
        String bugNumber = parameters.get("bugNumber"); //$NON-NLS-1$
        boolean bugNumberValid = Boolean.parseBoolean(parameters.get("bugNumberValid")); //$NON-NLS-1$
        boolean requestedAction = Boolean.parseBoolean(parameters.get("requestedAction")); //$NON-NLS-1$
        String comment = parameters.get("comment"); //$NON-NLS-1$
        boolean appendADFT = Boolean.parseBoolean(parameters.get("appendADFT")); //$NON-NLS-1$
        
        write(w, indent++, "<div id=\"adft_updateBug\">"); //$NON-NLS-1$
        write(w, indent++, "<div>"); //$NON-NLS-1$
        write(w, indent, "<br />Update Bug"); //$NON-NLS-1$
        write(w, indent, "<br />"); //$NON-NLS-1$
        write(w, indent, "<br />Username (required)"); //$NON-NLS-1$
        write(w, indent, "<br /><input id=\"adft_bugUser\" type=\"text\" value=\""+(user != null ? GenericUtilities.escapeXML(user) : "")+"\" /> <span id=\"adft_bugUserNotification\" style=\"color:#FF0000;\"></span>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        write(w, indent, "<br />Password (required)"); //$NON-NLS-1$
        // The password field has no value attribute, so a re-rendered form never echoes the
        // password back.
        write(w, indent, "<br /><input id=\"adft_bugPassword\" type=\"password\" />"); //$NON-NLS-1$
        write(w, indent, "<span id=\"adft_bugPasswordNotification\" style=\"color:#FF0000;\">"); //$NON-NLS-1$
        if ( !credentialsValid )
            write(w, indent, "Invalid bug login credentials."); //$NON-NLS-1$
        write(w, indent--, "</span>"); //$NON-NLS-1$
        write(w, indent, "</div>"); //$NON-NLS-1$
        final String adftUpdateBugWindshield = "adft_windshield"; //$NON-NLS-1$
        write(w, indent++, "<div id=\""+adftUpdateBugWindshield+"\">"); //$NON-NLS-1$ //$NON-NLS-2$
        write(w, indent++, "<div>"); //$NON-NLS-1$
        final String adftUpdateBugNumber = "adft_bugNumber"; //$NON-NLS-1$
        final String adftUpdateBugNumberNotification = "adft_bugNumberNotification"; //$NON-NLS-1$
        write(w, indent, "<br />Bug Number (required)"); //$NON-NLS-1$
        write(w, indent, "<br /><input id=\""+adftUpdateBugNumber+"\" type=\"text\" value=\""+(bugNumber != null ? GenericUtilities.escapeXML(bugNumber) : "")+"\" />"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        write(w, indent, "<span id=\""+adftUpdateBugNumberNotification+"\" style=\"color:#FF0000;\">"); //$NON-NLS-1$ //$NON-NLS-2$
        if ( !bugNumberValid )
            write(w, indent, "Invalid bug number"); //$NON-NLS-1$
        write(w, indent, "</span>"); //$NON-NLS-1$
        // These two constants feed both the textarea's size attributes and its adft_fitTextArea
        // call. With 50 and 7 the tag reads cols="50" rows="7" and the handler receives (this, 50,
        // 7).
        final int TEXTAREA_COLS = 50;
        final int TEXTAREA_ROWS = 7;
        // The label goes through escapeXML because its own text contains an ampersand.
        write(w, indent, "<br /><br />"+GenericUtilities.escapeXML("Comment (do not include any &'s or ='s)")); //$NON-NLS-1$ //$NON-NLS-2$
        final String adftUpdateBugComment = "adft_bugComment"; //$NON-NLS-1$
        write(w, indent, "<br /><textarea id=\""+adftUpdateBugComment+"\" cols=\""+TEXTAREA_COLS+"\" rows=\""+TEXTAREA_ROWS+"\" onkeyup=\"adft_fitTextArea(this, "+TEXTAREA_COLS+", "+TEXTAREA_ROWS+");\">"+(comment != null ? GenericUtilities.escapeXML(comment) : "")+"</textarea>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
        final String adftUpdateBugUploadID = "adft_bugAppendADFT"; //$NON-NLS-1$
        final String adftUpdateBugUploadLabel = "Upload AppsTrace report"; //$NON-NLS-1$
        final String adftUpdateBugRequestedActionND = "adft_bugActionNotification"; //$NON-NLS-1$
        // checked="checked" is added only when appendADFT parsed as true.
        write(w, indent, "<br /><input id=\""+adftUpdateBugUploadID+"\" type=\"checkbox\" "+(appendADFT ? "checked=\"checked\"" : "")+" />"+adftUpdateBugUploadLabel); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        write(w, indent, "<br /><span id=\""+adftUpdateBugRequestedActionND+"\" style=\"color:#FF0000;\">"); //$NON-NLS-1$ //$NON-NLS-2$
        if ( !requestedAction )
            write(w, indent,"You must supply a comment, request an AppsTrace report upload, or both.");
        write(w, indent, "</span>"); //$NON-NLS-1$
        // From here the post-decrements close the inner div, the windshield div and the outer div
        // in turn, each one level out from the last.
        write(w, indent--, "<br /><br /><button id=\"adft_bugUpdateButton\" onclick=\"adft_updateBug();\">Update Bug</button>"); //$NON-NLS-1$
        write(w, indent--, "</div>"); //$NON-NLS-1$
        write(w, indent--, "</div>"); //$NON-NLS-1$ // end windshield
        write(w, indent, "</div>"); //$NON-NLS-1$ // end update bug

        flush(w);
    }
}
