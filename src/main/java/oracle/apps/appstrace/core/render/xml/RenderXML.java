/*
 * Empty class with a no-op constructor; it holds no state or methods.
 */
package oracle.apps.appstrace.core.render.xml;

public class RenderXML
{
    public RenderXML ()
    {
        // No-op
    }
}
