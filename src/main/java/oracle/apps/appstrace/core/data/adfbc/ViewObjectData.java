package oracle.apps.appstrace.core.data.adfbc;

import java.util.LinkedList;

/**
 *
 * Captures the Business Component related information for the ViewObject component. 
 * This information is collected when ADF Instrumentation is activated for the view object.
 *
 */

public class ViewObjectData extends ADFBusinessComponent
{
    public ViewObjectData(String name,LinkedList<String> meta)
    {
        super(name,meta);
    }
    /**
     * Keeps the base defaults: the name "Unknown" and an empty metadata list.
     */
    public ViewObjectData()
    {
        
    }
}
