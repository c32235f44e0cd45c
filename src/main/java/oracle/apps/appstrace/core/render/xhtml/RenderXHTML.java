/*
 * Empty class with a no-op constructor; it holds no state or methods.
 */
package oracle.apps.appstrace.core.render.xhtml;

public class RenderXHTML
{
    public RenderXHTML ()
    {
        // No-op
    }
}
