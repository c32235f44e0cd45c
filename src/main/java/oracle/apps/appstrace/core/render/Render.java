package oracle.apps.appstrace.core.render;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.logging.Level;

import oracle.apps.appstrace.core.logging.AppsTraceLogger;

/**
 * Base class that defines the common elements among the classes that render HTML.
 *
 * This class provides methods to assist in the rendering of HTML like text, as well as
 * constants to aid in the rendering.
 *
 */
public class Render
{
  /*
   *   This is the coefficient used to help convert a number representing the nested level of
   *   a tree like structure into em space.
   */
  protected static final float INDENTATION_MULTIPLIER = 0.725f;

  /**
   * Constant to use in the "id" field of a tag, if uniqueness of the tag is desired.
   *
   */
  public static final String idPrefix = "";

  public static final String PARAM_TRACEID = "TRACEID";

  /**
   * Flush the writer output stream.
   *
   * @param writer The output stream to flush.
   */
  protected static final void flush(Writer writer)
  {
    // A failed flush is only logged, so rendering carries on and callers never see the
    // IOException.
    try
    {
      writer.flush();
    }
    catch (IOException ioException)
    {
      // Just log the occurrence of it.
      AppsTraceLogger.log("Render","flush","[BENIGN - Wont affect apps code] Exception occurred during flush operation. ", ioException, Level.SEVERE);
    }
  }

  /**
   * Write text to the writer output stream.
   *
   * @param writer The output stream to which to write the text.
   * @param treeLevel The nested level of the text. This will correspond to
   * the number of tabs included before the text.
   * @param message The text to render.
   */
  protected static final void write(Writer writer, int treeLevel, String message)
  {
    // Each call starts a new line and then indents it with one tab per level. A level of zero or
    // less adds no tabs. The extra 8 characters of capacity cover the newline and a few tabs
    // without regrowing the buffer.
    StringBuilder text = new StringBuilder(message.length() + 8);
    text.append("\n");
    while (treeLevel-- > 0)
    {
      text.append("\t");
    }
    text.append(message);
    try
    {
      // Write failures are logged and swallowed, so a broken stream still lets the page-building
      // code run to completion.
      writer.write(text.toString());
    }
    catch (IOException ioException)
    {
      // Just log the occurrence of it.
      AppsTraceLogger.log("Render","write","[BENIGN - Wont affect apps code] Exception occurred during write operation. ", ioException, Level.SEVERE);
    }
  }

  /**
   * Flip the least significant bit of the integer that is passed in.
   *
   * @param bits The integer with bits to flip.
   * @return The value of the input integer with the least significant bit flipped.
   */
  protected static final int toggleOneBit(int bits)
  {
    // Callers use this to alternate between 0 and 1 for row striping. For example, 1 becomes 0 and
    // 0 becomes 1.
    return (bits ^ 1);
  }

  /**
   * Replace all occurrences of the newline character with the HTML code for a line break.
   *
   * @param data The text with newlines to replace.
   * @return The text with newline characters replaced with HTML line break codes.
   */
  protected static final String encodeNewlines(String data)
  {
    // A null or empty string is returned unchanged. replaceAll treats its first argument as a
    // regular expression, but "\n" matches only a literal newline.
    return (((data == null) || (data.length() == 0))) ? data :  data.replaceAll("\n", "<br />");
  }

  /**
   * Return the XML 1.0 directive used by this application. This particular
   * directive states that it is XML 1.0 and uses UTF-8 character encoding.
   *
   * @return The XML 1.0 directive.
   */
  private static final String getXML10Directive()
  {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  }

  /**
   * Return the doctype definition used by this application. This particular doctype
   * states that it is XHTML 1.1.
   *
   * @return The XHTML 1.1 doctype definition to use.
   */
  private static final String getXHTML11Doctype()
  {
    return "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">";
  }

  /**
   * Return the HTML element representing a root HTML node. This particular element
   * states that it is in the "http://www.w3.org/1999/xhtml" namespace, and that
   * it is in English.
   *
   * @return The root HTML element.
   */
  private static final String getHTMLTag()
  {
    return "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\">";
  }


  /**
   * Returns a string representing a standard, common header used in HTML documents.
   *
   * The header includes the XML version and doctype, the root HTML tag, the head
   * element, links to the CSS and JavaScript files for this application, and a
   * <title> tag.
   *
   * @param parameters Parsed request parameters.
   * @return The standard HTML header string to use.
   */
  protected static final String getStandardXHTMLHeader(HashMap<String, String> parameters)
  {
    // The initial capacity is only a sizing hint; the buffer grows if the header is longer.
    StringBuffer header = new StringBuffer(515);

    boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));

    header.append(getXML10Directive());
    header.append("\n" + getXHTML11Doctype());
    header.append("\n" + getHTMLTag());

    header.append("\n\t<head>");
    header.append("\n\t\t<title>AppsTrace</title>");


    String isIncident = parameters.get("isIncidentReport");
    String stylesheetHREF =  "AppsTrace.css";
    String scriptHREF     = "AppsTrace.js";
    // The incident-report branch is checked first, so it wins even when standalone is true. Its
    // URLs start with "?", so they resolve against the current page and fetch the CSS and
    // JavaScript out of the report's zip entry.
    if ((isIncident != null) && (isIncident.equals("true")))
    {
      String url = "";


      url = url + "?";
      url = url + "page=viewzipentry";
      // "&amp;" is used instead of "&" because the URL is placed inside an XHTML attribute.
      url = url + "&amp;zipfilename=" + encodeQueryValue(parameters.get("incidentReportName"));
      url = url + "&amp;filename=AppsTrace/AppsTraceInternal/CascadingStyleSheets/AppsTrace.css";
      url = url + "&amp;incidentid=" + encodeQueryValue(parameters.get("incidentID"));
      stylesheetHREF = url;

      url = "";
      url = url + "?";
      url = url + "page=viewzipentry";
      url = url + "&amp;zipfilename=" + encodeQueryValue(parameters.get("incidentReportName"));
      url = url + "&amp;filename=AppsTrace/AppsTraceInternal/JavaScript/AppsTrace.js";
      url = url + "&amp;incidentid=" + encodeQueryValue(parameters.get("incidentID"));
      scriptHREF = url;
    }
    else if (!standalone)
    {
      // This is the server-served mode, where resources are fetched through the AppsTrace
      // getResource action.
      stylesheetHREF = "AppsTrace?action=getResource&amp;name=" + stylesheetHREF;
      scriptHREF     = "AppsTrace?action=getResource&amp;name=" + scriptHREF;
    }
    else
    {
      // This is the standalone mode. The paths are relative to a page that sits two directory
      // levels below the folder that holds AppsTraceInternal.
      stylesheetHREF = "../../AppsTraceInternal/CascadingStyleSheets/" + stylesheetHREF;
      scriptHREF     = "../../AppsTraceInternal/JavaScript/" + scriptHREF;
    }
    header.append("\n\t\t<link id=\"adft_stylesheet\" type=\"text/css\" rel=\"stylesheet\" href=\"" + stylesheetHREF + "\" title=\"Style\" />");
    header.append("\n\t\t<script type=\"text/javascript\" src=\"" + scriptHREF + "\"></script>");
    header.append("\n\t</head>");
    return (header.toString());
  }

  /**
   * Encode a value for use in the query string of a URL.
   *
   * @param value The value to encode.
   * @return The URL encoded value.
   */
  private static String encodeQueryValue(String value)
  {
    try
    {
      // String.valueOf turns a missing (null) parameter into the text "null" instead of throwing.
      // UTF-8 is always supported, so the empty-string fallback is not expected to be reached.
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    catch (UnsupportedEncodingException uee)
    {
      return "";
    }
  }

  /**
   * Wraps text in a CDATA section, splitting any embedded "]]>" sequences.
   *
   * @param cdata The text to enclose.
   * @return The text enclosed in CDATA tags.
   */
  protected static final String encloseInCDATATags(String cdata)
  {
    // Because "]]>" would end the CDATA section early, it is split across two sections. For
    // example, "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>". A null argument throws.
    cdata = cdata.replaceAll("]]>", "]]]]><![CDATA[>");
    return ("<![CDATA[" + cdata + "]]>");
  }
}
