/*
 * Non-instantiable Render subclass that declares only a private constructor.
 */
package oracle.apps.appstrace.core.render;

public final class RenderDebug extends Render {
    private RenderDebug() {
    }
}
