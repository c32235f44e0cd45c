/*
 * Holds only a private constructor, so it can never be instantiated.
 */
package oracle.apps.appstrace.core.render;

public final class RenderSessions extends Render {
    private RenderSessions() { }
}
