/*
 * Renders one stored request's page lifecycle as a three-row HTML table drawn like a flow chart.
 * The main phases run left to right on the top row, arrow cells sit in the middle row, and
 * sub-phases plus the total times sit in the bottom row. renderPhase turns each Phase into a cell
 * whose class and timing text depend on how far the phase ran. All reads from the LifecycleData
 * happen while its monitor is held, so other code that synchronizes on the same object cannot
 * change it mid-render.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.lifecycle.LifecycleData;
import oracle.apps.appstrace.core.data.lifecycle.Phase;
import oracle.apps.appstrace.core.timing.TimeInterval;

public final class RenderLifecycle extends Render {
     private RenderLifecycle() {
     }

    public static void render(Writer writer, AppsTraceSession session,
            int tabCount, HashMap<String,String> parameters)
    {
        Writer w = writer;
        boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
        // The "request" parameter must be present and numeric, because Integer.parseInt throws
        // NumberFormatException on null or non-numeric text. If no request is stored under that
        // number, nothing is written and the writer is not flushed.
        int requestNumber = Integer.parseInt(parameters.get("request"));
        
        RequestData request = session.getStoredRequest(requestNumber);
        if( request == null )
            return;
        
        LifecycleData lifecycle = request.getLifecycleData();
        synchronized(lifecycle) {
            write(w,tabCount,"<div id=\"adft_lifecycle\"" + (standalone ? " style=\"display:none;\"" : "") + ">");
            tabCount += 1;
            write(w,tabCount,"<table>");
            tabCount += 1;
            write(w,tabCount,"<tbody>");
            tabCount += 1;
            // Each of the three rows has exactly fifteen cells so the columns line up. Adding or
            // removing a cell in one row shifts every arrow and phase after it out of place.
            write(w,tabCount,"<tr class=\"adft_lifecycleRow\">");
            tabCount += 1;
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.RESTORE_VIEW));
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.APPLY_REQUEST_VALUES));
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.PROCESS_VALIDATIONS));
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.UPDATE_MODEL_VALUES));
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.INVOKE_APPLICATION));
            // These two dash cells fill columns 10 and 11, carrying the flow from
            // INVOKE_APPLICATION across to the arrow before PREPARE_RENDER.
            write(w,tabCount,"<td>-----</td>");
            write(w,tabCount,"<td>----------------------</td>");
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.PREPARE_RENDER));
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.RENDER_RESPONSE));
            tabCount -= 1;
            write(w,tabCount,"</tr>");
            
            write(w,tabCount,"<tr class=\"adft_lifecycleRow\">");
            tabCount += 1;
            // Down arrows sit in columns 1, 7, 9 and 11, and an up arrow sits in column 13. They
            // link RESTORE_VIEW to INITIALIZE_CONTEXT, UPDATE_MODEL_VALUES to
            // VALIDATE_MODEL_UPDATES and INVOKE_APPLICATION to METADATA_COMMIT. They also link the
            // top dash line to INITIALIZE_CONTEXT_DUEX and PREPARE_MODEL_DUEX back up to
            // PREPARE_RENDER.
            write(w,tabCount,"<td>|<br />|<br />|<br />\\/</td>");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td>|<br />|<br />|<br />\\/</td>");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td>|<br />|<br />|<br />\\/</td>");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td>|<br />|<br />|<br />\\/</td>");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td>/\\<br />|<br />|<br />|</td>");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td />");
            tabCount -= 1;
            write(w,tabCount,"</tr>");
            
            write(w,tabCount,"<tr class=\"adft_lifecycleRow\">");
            tabCount += 1;
            
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.INITIALIZE_CONTEXT));
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.PREPARE_MODEL));
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td />");
            write(w,tabCount,"<td />");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.VALIDATE_MODEL_UPDATES));
            write(w,tabCount,"<td />");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.METADATA_COMMIT));
            write(w,tabCount,"<td />");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.INITIALIZE_CONTEXT_DUEX));
            write(w,tabCount,"<td>----></td>");
            renderPhase(w,tabCount, lifecycle.getPhase(LifecycleData.PhaseName.PREPARE_MODEL_DUEX));
            write(w,tabCount,"<td />");
            String elementClass = "time";
            // The fifteenth bottom cell holds the totals for the whole lifecycle rather than a
            // phase, which keeps the row at fifteen cells.
            write(w,tabCount,"<td class=\""+elementClass+"\">"+
                    "Total Elapse Time: "+lifecycle.getTotalElapseTimeInMsec() +" ms " +
                    "<br />Total CPU Time: "+lifecycle.getTotalThreadCPUTimeInMsec() +" ms" +
                       "</td>");
            tabCount -= 1;
            write(w,tabCount,"</tr>");
            tabCount -= 1;
            write(w,tabCount,"</tbody>");
            tabCount -= 1;
            write(w,tabCount,"</table>");
            write(w,tabCount,"<br />Request started at: "+lifecycle.getStartTimeFormatted());
            write(w,tabCount,"<br />Request ended at: "+lifecycle.getEndTimeFormatted());
            tabCount -= 1;
            write(w,tabCount,"</div>");
        }
        flush(w);
    }
    
    /**
     * Builds one table cell for a phase, with class executedPhase, partiallyExecutedPhase or
     * idlePhase according to its state. Only a fully executed phase gets elapsed and CPU times.
     * Other phases show the name followed by two empty line breaks.
     */
    private static void renderPhase(Writer writer, int tabCount, Phase phase) {
        Writer w = writer;
        String name = phase.getName();
        String elementClass = "class=\"";
        String elapseTime = "";
        String cpuTime = "";
        if( phase.getState() == Phase.STATE.FULLY_EXECUTED ) {
            TimeInterval interval = new TimeInterval(phase.getStartTime(),phase.getEndTime());
            // CPU time is divided by 1,000,000 using integer division, while elapsed time is used
            // as returned, and both are labelled ms. For example, a CPU value of 2,700,000 becomes
            // 2, and 400,000 becomes 0.
            long totalCpuTime = interval.getTotalThreadCPUTime()/1000000;
            long totalElapseTime = interval.getTotalAbsoluteTime();
            // Values under 1 ms are shown as "< 1", escaped as "&lt;" for HTML, instead of 0.
            elapseTime += "<span class=\"time\">Elapse Time: "+(totalElapseTime < 1 ? "&lt; 1" : totalElapseTime)+" ms</span>";
            cpuTime += "<span class=\"time\">CPU Time: "+(totalCpuTime < 1 ? "&lt; 1" : totalCpuTime)+" ms</span>";
            elementClass += "executedPhase\"";
        }
        else if( phase.getState() == Phase.STATE.PARTIALLY_EXECUTED )
            elementClass += "partiallyExecutedPhase\"";
        else
            elementClass += "idlePhase\"";
        write(w,tabCount,"<td "+elementClass+">"+
                name+
                "<br/>"+
                elapseTime+
                "<br/>"+
                cpuTime+
                "</td>");
    }
}
