/*
 * Writes the feedback form: an optional email field, a message textarea, a response area and a
 * button whose onclick calls adft_sendFeedback. Values under the "email", "message" and
 * "feedbackResponse" keys are escaped and filled back in, so a re-rendered form keeps what was
 * typed and shows the response text.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.utilities.GenericUtilities;

public final class RenderFeedback extends Render {
    private RenderFeedback() {
    }
    
    public static void render( Writer writer, 
                               int indent, 
                               HashMap<String, String> parameters) {
        String emailAddress = parameters.get("email"); //$NON-NLS-1$
        String message = parameters.get("message"); //$NON-NLS-1$
        String feedbackResponse = parameters.get("feedbackResponse"); //$NON-NLS-1$
        write(writer, indent++, "<div id=\"adft_feedback\">"); //$NON-NLS-1$
        write(writer, indent, "<br />"); //$NON-NLS-1$
        final String adftEmailID = "adft_feedbackEmail"; //$NON-NLS-1$
        final String adftMessageID = "adft_feedbackMessage"; //$NON-NLS-1$
        write(writer,indent, "<br />Your Email Address <span class=\"adft_feedbackOptional\">(optional)</span>"); //$NON-NLS-1$
        // A missing email gives an empty value attribute rather than the text "null".
        write(writer,indent, "<br /><input type=\"text\" id=\""+adftEmailID+"\" value=\""+(emailAddress != null ? GenericUtilities.escapeXML(emailAddress) : "")+"\" />"); //$NON-NLS-1$ //$NON-NLS-2$                
        write(writer,indent, "<br /><br />Message"); //$NON-NLS-1$                
        // The 30 and 2 in cols and rows are repeated as the adft_fitTextArea arguments, so change
        // both together.
        write(writer,indent, "<br /><textarea id=\""+adftMessageID+"\" cols=\"30\" rows=\"2\" onkeyup=\"adft_fitTextArea(this, 30, 2);\">"+(message != null ? GenericUtilities.escapeXML(message) : "")+"</textarea>"); //$NON-NLS-1$ //$NON-NLS-2$                        
        write(writer,indent, "<br />"); //$NON-NLS-1$                
        final String adftFeedbackResponseID = "adft_feedbackResponse"; //$NON-NLS-1$
        String adft_problemText = "problemText"; //$NON-NLS-1$
        // The response div is written even with no feedbackResponse, and uses the problemText
        // class that renderIncident also gives its error span.
        write(writer,indent,"<div id=\""+adftFeedbackResponseID+"\" class=\""+adft_problemText+"\">"+(feedbackResponse != null ? GenericUtilities.escapeXML(feedbackResponse) : "")+"</div>"); //$NON-NLS-1$ //$NON-NLS-2$                
        write(writer,indent,"<br /><button id=\"adft_feedbackButton\" onclick=\"adft_sendFeedback();\">Send message!</button>"); //$NON-NLS-1$
        write(writer, --indent, "</div>"); //$NON-NLS-1$
        flush(writer);
    }
}
