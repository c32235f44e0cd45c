/*
 * Empty class with a no-op constructor; it holds no state or methods.
 */
package oracle.apps.appstrace.core.render.text;

public class RenderText
{
    public RenderText ()
    {
        // No-op
    }

}
