package oracle.apps.appstrace.core.render;

/**
 * Class to render the admin page.
 *
 */
public final class RenderAdmin extends Render
{
  /**
   * The constructor is private, so no instances can be created.
   */
  private RenderAdmin()
  {
    super();
  }
}
