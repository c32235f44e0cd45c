/*
 * Writes the About panel of the trace pages: one div holding the tool's version, built by the
 * static render method through the indenting write helper and the flush helper from Render.
 * Callers pass the writer, the starting indentation depth and the parsed request parameters. The
 * only parameter read is "standalone", which decides whether the div starts hidden. All fields are
 * static final strings, so the class keeps no mutable state between calls.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.HashMap;

import oracle.apps.appstrace.core.utilities.GenericUtilities;

/**
 * Class to render the About page.
 *
 */
public final class RenderAbout extends Render
{
  private static final String             APPSTRACE_HOME_PAGE                     = "http://docs.example/AppsTrace/Docs/";
  private static final String             FINANCIALS_TECH_TEAM_PAGE               = "https://kb.example/display.php?labelId=1&amp;articleId=1";

  private static final String             EMAIL_SUBJECT                           = "Apps%20Trace";

  private static final String             MEMBER_1_EMAIL                          = "member1@mail.example";
  private static final String             MEMBER_1_DIRECTORY                      = "http://directory.example/person/1";

  private static final String             MEMBER_2_EMAIL                          = "member2@mail.example";
  private static final String             MEMBER_2_DIRECTORY                      = "http://directory.example/person/2";

  private static final String             MEMBER_3_EMAIL                          = "member3@mail.example";
  private static final String             MEMBER_3_DIRECTORY                      = "http://directory.example/person/3";

  private static final String             MEMBER_4_EMAIL                          = "member4@mail.example";
  private static final String             MEMBER_4_DIRECTORY                      = "http://directory.example/person/4";

  private static final String             MEMBER_5_EMAIL                          = "member5@mail.example";
  private static final String             MEMBER_5_DIRECTORY                      = "http://directory.example/person/5";

  private static final String             MEMBER_6_EMAIL                          = "member6@mail.example";
  private static final String             MEMBER_6_DIRECTORY                      = "http://directory.example/person/6";

  private static final String             MEMBER_7_EMAIL                          = "member7@mail.example";
  private static final String             MEMBER_7_DIRECTORY                      = "http://directory.example/person/7";

  private static final String             MEMBER_8_EMAIL                          = "member8@mail.example";
  private static final String             MEMBER_8_DIRECTORY                      = "http://directory.example/person/8";

  private static final String             MEMBER_9_EMAIL                          = "member9@mail.example";
  private static final String             MEMBER_9_DIRECTORY                      = "http://directory.example/person/9";

  private static final String             MEMBER_10_EMAIL                         = "member10@mail.example";
  private static final String             MEMBER_10_DIRECTORY                     = "http://directory.example/person/10";

  private static final String             MEMBER_11_EMAIL                         = "member11@mail.example";
  private static final String             MEMBER_11_DIRECTORY                     = "http://directory.example/person/11";

  private static final String             MEMBER_12_EMAIL                         = "member12@mail.example";
  private static final String             MEMBER_12_DIRECTORY                     = "https://directory.example/person/12";

  /**
   * Private so that render is only ever used as a static call.
   */
  private RenderAbout()
  {
    super();
  }

  /**
   * Render the About page to a writer output stream as HTML.
   *
   * @param writer The output stream to write the HTML to.
   * @param level The current level of indentation.
   * @param parameters The parameters included in the request.
   */
  public static void render(Writer writer, int level, HashMap<String, String> parameters)
  {
    Writer w = writer;
    // Boolean.parseBoolean yields true only for a case-insensitive "true", so a missing
    // "standalone" entry gives false and the div is shown; the map itself must not be null.
    boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));

    // In a standalone document the div is written with display:none, the same way RenderADFBC
    // hides its panel, so it is not displayed on load.
    write(w, level, "<div id=\"adft_about\"" + (standalone ? " style=\"display:none;\"" : "") + ">");

    String version = GenericUtilities.extractVersion();

    // Each write starts a new line and adds one tab per level, so with a starting level of 2 the
    // div tags get two tabs and these child lines get three.
    level++;
      write(w,
            level,

            "<br />Version: " + version
           );
      write(w,
            level,

            "<br />"
           );
    // Restoring level before the closing tag keeps </div> aligned with its opening tag.
    level--;

    write(w, level, "</div>");
    // A failed write or flush is logged by Render and not rethrown, so render returns normally
    // even when output was lost.
    flush(w);
  }
}
