/*
 * Renders the stored component tree of one traced request as an HTML table. Each component gets a
 * visible row and a hidden metadata row, plus a nested attribute table the page can toggle open.
 * render looks up the request by the numeric "request" parameter and holds the lock of its
 * ComponentTreeData while it flattens the tree into a list and writes every row. renderBody skips
 * the list's first element, the root, and numbers the remaining components from zero. That number
 * picks the alternating row class and builds the ids (adft_compM<n>, adft_compA<n>) that the
 * Show/Hide links pass to adft_toggle.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.Node;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.comptree.ComponentAttribute;
import oracle.apps.appstrace.core.data.comptree.ComponentTreeData;
import oracle.apps.appstrace.core.data.comptree.UserInterfaceComponent;
import oracle.apps.appstrace.core.utilities.GenericUtilities;

public final class RenderComponentTree extends Render {
    private RenderComponentTree() {
    }

    public static void render( Writer writer, 
                               AppsTraceSession session,
                               int level, 
                               HashMap<String, String> p_parameters) {
        boolean standalone = Boolean.parseBoolean(p_parameters.get("standalone")); //$NON-NLS-1$
        // Integer.parseInt throws NumberFormatException when "request" is missing or not a number,
        // and nothing here catches it.
        int request = Integer.parseInt(p_parameters.get("request")); //$NON-NLS-1$
        final RequestData data = session.getStoredRequest(request);
        final ComponentTreeData component_data = data.getComponentTreeData();
        // The whole table is written while holding component_data's monitor, so any code
        // synchronizing on the same object waits until rendering ends.
        synchronized (component_data) {
            write(writer, level,  "<div id=\"adft_compTree\""+(standalone ? " style=\"display:none;\"" : "")+">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            final ArrayList<Node<UserInterfaceComponent>> components = component_data.getCompTreeRoot().getTreeAsList();
            // The first list entry is the root, which is never rendered. A size of one (only the
            // root) or zero therefore falls through to the no-components message.
            if (components.size() > 1) {
                write(writer, ++level,  "<table id=\"compTreeTable\">"); //$NON-NLS-1$
                ++level;
                renderHeader(writer, level);
                // The footer is written before the body, the thead, tfoot, tbody order HTML 4
                // tables allow.
                renderFooter(writer, level);
                renderBody(writer, level, components);
                --level;
                write(writer, level, "</table>"); //$NON-NLS-1$
            } else {
                write(writer, ++level, "There are no components available to view."); //$NON-NLS-1$
            }
            --level;
            write(writer, level,  "</div>"); //$NON-NLS-1$
        }
        flush(writer);          
    }
    
    private static void renderBody(Writer w, int indent, ArrayList<Node<UserInterfaceComponent>> components) {
        write(w, indent, "<tbody>"); //$NON-NLS-1$
        Iterator<Node<UserInterfaceComponent>> componentsIterator = components.iterator();
        // next() would throw NoSuchElementException on an empty list; render calls this only after
        // checking for at least two elements.
        componentsIterator.next(); // skip the root
        indent++;
        for (int componentNum = 0; componentsIterator.hasNext(); ) {
            Node<UserInterfaceComponent> componentNode = componentsIterator.next();
            UserInterfaceComponent component = componentNode.getData();
            String metadataID = "adft_compM" + componentNum;
            // componentNum++ passes the current number and then advances it. The first component
            // gets adft_compM0 and class row0, the second adft_compM1 and row1.
            renderComponentInfo(w, indent, component, componentNode.getDepth(), metadataID, componentNum++);
            renderMetadata(w, indent, metadataID, component);
        }
        --indent;
        write(w, indent, "</tbody>"); //$NON-NLS-1$
        flush(w);
    }


    private static void renderComponentInfo(Writer w,
                                            int indent,
                                            UserInterfaceComponent component,
                                            int depth,
                                            String metadataID,
                                            int componentNum) {
        write(w, indent, "<tr class=\"row"+componentNum%2+"\">"); //$NON-NLS-1$ //$NON-NLS-2$
        String show = metadataID+"s"; //$NON-NLS-1$
        String hide = metadataID+"h"; //$NON-NLS-1$
        String on = ""; //$NON-NLS-1$
        // One handler, shared by both spans, toggles the hidden metadata row and swaps which of
        // Show and Hide is visible; Hide starts hidden.
        String onClick = "adft_toggle('"+metadataID+"');"+"adft_toggle('"+show+"');"+"adft_toggle('"+hide+"');" ; //$NON-NLS-1$                    //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$             
        write(w, ++indent, "<td>"); //$NON-NLS-1$
                write(w, ++indent, "<span class=\""+on+"psuedoLink\" id=\""+show+"\" onclick=\""+onClick+"\">Show</span>"); //$NON-NLS-1$
                write(w, indent, "<span class=\""+on+"psuedoLink\" id=\""+hide+"\" onclick=\""+onClick+"\" style=\"display:none\">Hide<br /></span>"); //$NON-NLS-1$
        write(w, --indent, "</td>"); //$NON-NLS-1$


        
        // Falls back to the client id when the component has no id. The bracketed visible text is
        // appended only when present, e.g. "btn1 [Save]".
        String visibleIdentifier = component.getID();
        if (visibleIdentifier == null) {
            visibleIdentifier = component.getClientID();
        }
        String text = component.getVisibleIdentifier();
        // The cell indents 0.725em for each level below the first: depth 1 gives 0.0em and depth 3
        // gives 1.45em.
        write(w, indent, "<td style=\"text-indent:" + (depth - 1) * 0.725f + "em;\">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                write(w, ++indent, "<span class=\"data\">"+GenericUtilities.escapeXML(visibleIdentifier+(text != null ? " ["+text+"]" : ""))+"</span>"); 
        write(w, --indent, "</td>"); //$NON-NLS-1$  


        // Attributes
        write(w, indent, "<td>"); //$NON-NLS-1$
        ++indent;
        renderAttributes(w, indent, component.getAttributes(), componentNum);
        --indent;
        write(w, indent, "</td>"); //$NON-NLS-1$

        String str = component.getTagDocURL();
        
        if (str == null) {
            str = component.getClassName();
        }
        else {
            str = "<a href=\""+component.getTagDocURL()+"\">"+GenericUtilities.escapeXML(component.getClassName())+"</a>";
        }
        write(w, indent, "<td>"+str+"</td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        str = component.getTagDemoURL();
        // Without a demo URL the cell reads "None available" for a recognized component and
        // "Unrecognized component" otherwise; with one, the cell links the tag name.
        if (str == null) {
            if (component.isRecognized()) {
                str = "None available"; 
            } else {
                str = "Unrecognized component";     
            }
        }
        else {
            String tag = component.getTag();
                
            str = "<a href=\""+component.getTagDemoURL()+"\">"+GenericUtilities.escapeXML(tag)+"</a>";
           
        }
        write(w, indent, "<td>"+str+"</td>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$


        
        write(w, --indent, "</tr>"); //$NON-NLS-1$
        
        flush(w);
    }
    
    
    /**
     * Writes the row the metadata Show/Hide links toggle. Its id must equal the metadataID used by
     * renderComponentInfo, and colspan 5 matches the five header columns.
     */
    private static void renderMetadata(Writer w,
                                       int indent, 
                                       String metadataID, 
                                       UserInterfaceComponent component) {
        write(w, indent, "<tr id=\""+metadataID+"\" style=\"display:none\">"); //$NON-NLS-1$
        write(w, ++indent, "<td colspan=\"5\">"); //$NON-NLS-1$
                write(w, ++indent, "<span class=\"data\">"); //$NON-NLS-1$
                ArrayList<String> metdata = component.getMetadata();
            // Each metadata line is escaped and ends with a line break; an empty list gives
            // placeholder text instead.
            if (metdata.size() > 0) {
                for (Iterator<String> metadataIterator = metdata.iterator(); metadataIterator.hasNext(); ) {
                    write(w, indent, GenericUtilities.escapeXML(metadataIterator.next()) + "<br />"); //$NON-NLS-1$
                }
            } else {
                        write(w, indent, "No metadata to view."); //$NON-NLS-1$
            }
            write(w, indent, "</span>"); //$NON-NLS-1$
            
            write(w, --indent, "</td>"); //$NON-NLS-1$
        write(w, --indent, "</tr>"); //$NON-NLS-1$
        flush(w);
    }
    
    /**
     * The five titles must stay in the order renderComponentInfo writes its cells: toggle, tree,
     * attributes, class, demo.
     */
    private static void renderHeader(Writer w, int indent) {
        write(w, indent, "<thead class=\"adft_header\">"); //$NON-NLS-1$
        write(w, indent + 1, "<tr>"); //$NON-NLS-1$
        write(w, indent + 2, "<td>Metadata</td>"); //$NON-NLS-1$
        write(w, indent + 2, "<td>Component Tree</td>"); //$NON-NLS-1$
        write(w, indent + 2, "<td>Attributes</td>"); //$NON-NLS-1$
        write(w, indent + 2, "<td>Class</td>"); //$NON-NLS-1$
        write(w, indent + 2, "<td>Tag Demo</td>"); //$NON-NLS-1$
        write(w, indent + 1, "</tr>"); //$NON-NLS-1$
        write(w, indent, "</thead>"); //$NON-NLS-1$
        flush(w);
    }  
    
    private static void renderFooter( Writer w, int indent) {
        write(w, indent, "<tfoot>"); //$NON-NLS-1$
        ++indent;
        write(w, indent, "<tr>"); //$NON-NLS-1$
        ++indent;
        write(w, indent, "<td colspan=\"5\"></td>"); //$NON-NLS-1$
        write(w, indent-1, "</tr>"); //$NON-NLS-1$
        write(w, indent-2, "</tfoot>"); //$NON-NLS-1$
        flush(w);
    }


    /**
     * Writes a "Show n" link carrying the attribute count, a hidden Hide link, and a hidden table
     * with name, value and expression rows for each attribute. With no attributes only "None" is
     * written. The ids include componentNum, so each component's links toggle only its own table.
     */
    private static void renderAttributes(Writer w, int indent, ArrayList<ComponentAttribute> attributes, int componentNum) {
        String attributesID = "adft_compA" + componentNum;
        String show = "adft_compA" + componentNum + "s";
        String hide = "adft_compA" + componentNum + "h";
        String on = new String();
        StringBuilder sb = new StringBuilder(87);
        sb.append("adft_toggle('").append(attributesID).append("');adft_toggle('").append(show).append("');adft_toggle('").append(hide).append("');");
        String onClick = sb.toString(); 
        if (attributes.size() > 0) {
            sb = new StringBuilder(160);
            sb.append("<span class=\"").append(on).append("psuedoLink\" id=\"").append(show).append("\" onclick=\"").append(onClick).append("\">Show ").append(attributes.size()).append("</span>");
            write(w, indent, sb.toString());
            sb = new StringBuilder(160);
            sb.append("<span class=\"").append(on).append("psuedoLink\" id=\"").append(hide).append("\" onclick=\"").append(onClick).append("\" style=\"display:none\">Hide<br /></span>");  
            write(w, indent, sb.toString()); //$NON-NLS-1$
            write(w, indent, "<table id=\"" + attributesID + "\" class=\""+on+"data\" style=\"display:none\">"); //$NON-NLS-1$
            indent++;
            write(w, indent, "<tbody>"); //$NON-NLS-1$
            Iterator<ComponentAttribute> attributeIterator = attributes.iterator();
            int row = componentNum;
            ++indent;
                for (; attributeIterator.hasNext(); ) {
                    ComponentAttribute attribute = attributeIterator.next();
                    // row starts from componentNum, and toggleOneBit's result is reduced modulo 2
                    // to choose row0 or row1. All three rows of one attribute share that class, so
                    // they read as one group.
                    row = toggleOneBit(row) % 2;
                    write(w, indent, "<tr class=\"row" + row + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
                    write(w, ++indent, "<td>Name: </td>"); //$NON-NLS-1$
                    write(w, indent, "<td>" + GenericUtilities.escapeXML(attribute.getName()) + "</td>"); //$NON-NLS-1$
                    write(w, --indent, "</tr>"); //$NON-NLS-1$
                    write(w, indent, "<tr class=\"row" + row + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
                    write(w, ++indent, "<td>Value: </td>"); //$NON-NLS-1$
                    write(w, indent, "<td>" + GenericUtilities.escapeXML(attribute.getValue()) + "</td>"); //$NON-NLS-1$
                    write(w, --indent, "</tr>"); //$NON-NLS-1$
                    write(w, indent, "<tr class=\"row" + row + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
                    write(w, ++indent, "<td>Expression: </td>"); //$NON-NLS-1$
                    write(w, indent, "<td>" + GenericUtilities.escapeXML(attribute.getExpression()) + "</td>"); //$NON-NLS-1$
                    write(w, --indent, "</tr>"); //$NON-NLS-1$
                }
                // The two pre-decrements undo the increments made before the loop, so the table
                // closes at the level where it opened.
                write(w, --indent, "</tbody>"); //$NON-NLS-1$
                write(w, --indent, "</table>"); //$NON-NLS-1$                
            } else {
                write(w, indent, "None"); //$NON-NLS-1$
            }
        flush(w);           
    }

}
