/*
 * Non-instantiable Render subclass that declares only a private constructor.
 */
package oracle.apps.appstrace.core.render;

public final class RenderErrors extends Render {
    private RenderErrors() {
    }
}
