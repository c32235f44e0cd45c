/*
 * Writes a request's RUEI details as a two-column table inside the adft_richClient div. ECID and
 * JSessionID come from the request, then view ID, PPR targets, an optional parent ECID and event
 * info come from its RUEIData. A negative request number or an unknown request yields a short
 * message div from getDivForNoData. A request without RUEI data closes the table after the first
 * two rows and adds a notice. The request and its RUEIData are each locked only while their own
 * rows are read.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.client.RUEIData;
import oracle.apps.appstrace.core.data.client.RUEIEventData;
import oracle.apps.appstrace.core.utilities.GenericUtilities;

/**
 *  This class renders the RUEI data of a request.
 *  Styles used:
 *  #adft_richClient
 *  .adft_richClientTable
 *  .row0
 *  .row1
 */
public final class RenderRUEIData extends Render {
    /**
     * Keep the constructor private to prevent instantiation.
     */
    private RenderRUEIData() {
    }

    public static void render(Writer writer, AppsTraceSession session, int tabCount, HashMap<String, String> parameters)
    {
        Writer w = writer;
        boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
        // Integer.parseInt throws NumberFormatException when the parameter is absent, so the
        // negative check below applies only when a negative number is passed explicitly.
        int requestNumber = Integer.parseInt(parameters.get("request"));
       
        // requestNumber < 0 means that request number was not attached in the parameters
        if( requestNumber < 0 ) {
            write(w, tabCount, getDivForNoData(standalone, 1));
            return;
        }
        RequestData request = session.getStoredRequest(requestNumber);
        if( request == null ) {
            write(w, tabCount, getDivForNoData(standalone, 2)); 
            return; 
        }
        
        write(w,tabCount,"<div id=\"adft_richClient\"" + (standalone ? " style=\"display:none;\"" : "") + ">");
        
        tabCount += 1;
        write(w,tabCount,"<table class=\"adft_richClientTable\">");
        write(w,tabCount,"<tbody>");
        // The request's monitor covers only these two rows and is released before getRueiData is
        // called below.
        synchronized( request ) {
            tabCount += 1;
            write(w,tabCount,"<tr>");
            tabCount += 1;
            write(w,tabCount,"<td class=\"row0\">ECID: </td>" );
            // Each value is escaped before encodeNewlines, so whatever encodeNewlines adds is kept
            // as markup rather than escaped.
            write(w,tabCount,"<td class=\"row1\">"+encodeNewlines(GenericUtilities.escapeXML(request.getECID()))+"</td>" );
            tabCount -= 1;
            write(w,tabCount,"</tr>");
        
            write(w,tabCount,"<tr>");
            tabCount += 1;
            write(w,tabCount,"<td class=\"row0\">JSessionID: </td>" );
            write(w,tabCount,"<td class=\"row1\">"+encodeNewlines(GenericUtilities.escapeXML(request.getJsessionId()))+"</td>" );
            tabCount -= 1;
            write(w,tabCount,"</tr>");
         
        }
        RUEIData rueiData = request.getRueiData();
        // Without RUEI data, the table and div opened above are closed with the no-data note.
        if( rueiData == null ) {
            tabCount -= 1;
            write(w,tabCount,"</tbody>");
            write(w,tabCount,"</table>");
            write(w,tabCount,"There was no RUEI data for this request");
            tabCount -= 1;
            write(w,tabCount,"</div>");
            return;
        }
        synchronized(rueiData) {
            write(w,tabCount,"<tr>");
            tabCount += 1;
            write(w,tabCount,"<td class=\"row0\">View ID: </td>" );
            write(w,tabCount,"<td class=\"row1\">"+encodeNewlines(GenericUtilities.escapeXML(rueiData.getViewId()))+"</td>" );
            tabCount -= 1;
            write(w,tabCount,"</tr>");
            
            String pprTargets = rueiData.getPprTargets();
            // A null or whitespace-only value is shown as "None", so the PPR Targets row is always
            // present.
            if(  pprTargets == null  || pprTargets.trim().equals("")  )
            {
                pprTargets = "None";
            }
            write(w,tabCount,"<tr>");
            tabCount += 1;
            write(w,tabCount,"<td class=\"row0\">PPR Targets: </td>" );
            write(w,tabCount,"<td class=\"row1\">"+encodeNewlines(GenericUtilities.escapeXML(pprTargets))+"</td>" );
            tabCount -= 1;
            write(w,tabCount,"</tr>");
            
            String parentEcid = rueiData.getParentECID();
            // The Parent ECID row is written only when the value has non-blank text; otherwise the
            // table simply has one row fewer.
            if(  parentEcid != null  && !parentEcid.trim().equals("")  )
            {
                write(w,tabCount,"<tr>");
                tabCount += 1;
                write(w,tabCount,"<td class=\"row0\">Parent ECID: </td>" );
                write(w,tabCount,"<td class=\"row1\">"+encodeNewlines(GenericUtilities.escapeXML(parentEcid))+"</td>" );
                tabCount -= 1;
                write(w,tabCount,"</tr>");
            }
            
            
            RUEIEventData data = rueiData.getRueiEventInfo();
            // The event info is built as one string of separately escaped fields joined by
            // line-break tags, so those tags stay as markup. Unlike the other cells, this text is
            // not passed through encodeNewlines.
            StringBuffer sb = new StringBuffer();
            if( data == null )
            {
                sb.append("None");
            }
            else
            {
                sb.append( "Event Type: "+GenericUtilities.escapeXML(data.getEventType() ));
                sb.append( "<br/> Component Display Name: "+GenericUtilities.escapeXML(data.getComponentDisplayName() ));
                sb.append( "<br/> Component Client Id: "+GenericUtilities.escapeXML(data.getComponentClientId() ));
                sb.append( "<br/> Component Type: "+GenericUtilities.escapeXML(data.getComponentType() ));
                sb.append( "<br/> Region Id Initiating the event: "+GenericUtilities.escapeXML(data.getRegionViewId() ));
                sb.append( "<br/> Region View Names Initiating the event: "+GenericUtilities.escapeXML(data.getRegionViewName() ));
                // Component family is the only optional field and is appended only when it has
                // non-blank text, as judged by isEmpty.
                if( !isEmpty( data.getComponentFamily() ) )
                    sb.append( "<br/> Component Family: "+GenericUtilities.escapeXML(data.getComponentFamily() ));
            }
            
            write(w,tabCount,"<tr>");
            tabCount += 1;
            write(w,tabCount,"<td class=\"row0\">Event Info: </td>" );
            write(w,tabCount,"<td class=\"row1\">"+sb.toString()+"</td>" );
            tabCount -= 1;
            write(w,tabCount,"</tr>");
            
            
            tabCount -= 1;
            write(w,tabCount,"</tbody>");
            write(w,tabCount,"</table>");
            tabCount -= 1;
            write(w,tabCount,"</div>");
        }
        return;
    }
    
    /**
     * Returns true for null, empty or whitespace-only text; for example "  " counts as empty but "
     * a " does not.
     */
    public static boolean isEmpty(String str)
    {
        if( str == null || str.trim().equals("") )
            return true;
        return false;
    }
    
    /**
     * Builds a complete div holding only a message. howCase 1 is for a missing request number, 2
     * for an unknown request and 3 for absent RUEI data, and any other value gives an empty div.
     * The div has the same id and standalone hiding as the full view, so it takes that view's
     * place.
     */
    public static String getDivForNoData(boolean standalone, int howCase)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<div id=\"adft_richClient\"" + (standalone ? " style=\"display:none;\"" : "") + ">");
        if( howCase == 1)
            sb.append( "No request found in parameters" );
        else if( howCase == 2 )
            sb.append( "Session was not found for this request.. Maybe your trace has expired" );
        else if( howCase == 3)
            sb.append("There was no RUEI data for this request" );
        sb.append("</div>");
        return sb.toString();
    }
}
