package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.Node;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.adfbc.ADFBCData;
import oracle.apps.appstrace.core.data.adfbc.ADFBusinessComponent;
import oracle.apps.appstrace.core.data.adfbc.ApplicationModuleData;
import oracle.apps.appstrace.core.data.adfbc.RowSetData;
import oracle.apps.appstrace.core.data.adfbc.RowSetIteratorData;
import oracle.apps.appstrace.core.data.adfbc.ViewObjectData;
import oracle.apps.appstrace.core.utilities.GenericUtilities;

/**
 * Class to render ADF Business Components.
 *
 */
public final class RenderADFBC extends Render
{

  /**
   * The constructor is private because this class is used only through its static methods.
   */
  private RenderADFBC()
  {
    super();
  }

  /**
   * Render a request's ADF Business Components to a writer output stream as HTML.
   *
   * The method begins by gathering the necessary data from the parameter map
   * passed in. Inside an enclosing <div> tag, the <div> tag for the options to
   * choose from when switching views is written. This is followed by <div> tags
   * for each of the ADF Business Components view options.
   *
   * @param writer The output stream to use when writing the HTML to.
   * @param session The session holding the stored requests.
   * @param level The current level of indentation.
   * @param parameters Request parameters.
   */
  public static void render(Writer writer, AppsTraceSession session, int level, HashMap<String, String> parameters)
  {
    Writer w = writer;
    boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
    // The "request" parameter must be present and numeric, or parseInt throws. It is a zero-based
    // index into the stored requests.
    int requestNumber = Integer.parseInt(parameters.get("request"));
    RequestData request = session.getStoredRequest(requestNumber);
    ADFBCData beforeData  = request.getADFBCBeforeApplyRequestValuesData();
    ADFBCData afterData   = request.getADFBCData();
    ADFBCData previousData = null;
    // Only requests after the first have a previous request to compare against. For request 0,
    // previousData stays null.
    if (requestNumber > 0)
    {
      RequestData requestBefore = session.getStoredRequest(requestNumber - 1);
      previousData  = requestBefore.getADFBCData();
    }
    write(w, level, "<div id=\"adft_adfbc\"" + (standalone ? " style=\"display:none;\"" : "") + ">");
    level++;

    // Write out the choices to select from.
    renderChoices(w,level, beforeData, afterData, previousData);

    // Write out the before and after views of the Components.
    write(w, level, "<div id=\"adft_adfbc_views\">");
    level++;

      // Write out the view of the components BEFORE the Apply Request Values phase.
      write(w, level, "<div id=\"adft_adfbc_before\" style=\"display:none;\">");
      // The lock is held while the component tree is turned into a list, so the tree is read as
      // one consistent snapshot.
      synchronized(beforeData)
      {
        ArrayList<Node<ADFBusinessComponent>> beforeList = beforeData.getBCTreeRoot().getTreeAsList();
        // The first entry is always the bookkeeping root, so a size of 1 means there are no real
        // components to show.
        if (beforeList.size() > 1)
        {
          level ++;
          write(w, level, "<table>");
          level++;
            // Write out the header and footer row.
            renderHeader(w, level);
            renderFooter(w, level);

            // Write out the body of the tree of Components.
            renderBody(w,level,beforeList,standalone,requestNumber, "before");
          level--;
          write(w, level, "</table>");
        }
        else
        {
          level++;
          write(w, level, "There are no ADFBC components available to view.");
        }
      }
      write(w, level, "</div>");

      // Write out the view of the components as of the END of the request.
      write(w, level, "<div id=\"adft_adfbc_after\">");
      synchronized(afterData)
      {
        // The same rule applies here: a size greater than 1 means there is at least one component
        // besides the root.
        ArrayList<Node<ADFBusinessComponent>> afterList = afterData.getBCTreeRoot().getTreeAsList();
        if (afterList.size() > 1)
        {
          level ++;
          write(w, level, "<table>");
          level++;
            // Write out the header and footer row.
            renderHeader(w, level);
            renderFooter(w, level);

            // Write out the body of the tree of Components.
            renderBody(w,level,afterList,standalone,requestNumber,"after");
          level--;
          write(w, level, "</table>");
        }
        else
        {
          level++;
          write(w, level, "There are no ADFBC components available to view.");
        }
      }
      write(w, level, "</div>");


    level--;
    write(w, level, "</div>");

    level--;
    write(w, level, "</div>");

    flush(w);
  }

  /**
   * Writes out the choices to select from.
   *
   * @param writer The output stream to use.
   * @param level The current level of indentation to use.
   * @param adfbcDataBefore ADF Business Component data before the Apply Request Values phase.
   * @param adfbcDataAfter ADF Business Component data at the end of the request.
   * @param adfbcDataPreviousRequest ADF Business Component data of the previous request.
   */
  private static void renderChoices(Writer writer, int level, ADFBCData adfbcDataBefore, ADFBCData adfbcDataAfter, ADFBCData adfbcDataPreviousRequest)
  {
    // A radio button is disabled when its tree holds nothing but the root, which is a size of 1 or
    // less. A null data set counts as size 0.
    Writer w = writer;
    write(w, level, "<div id=\"adft_adfbc_choices\">");

    int beforeSize = 0;
    int afterSize =  0;
    int prevRequestSize = 0;
    if (adfbcDataBefore != null)
    {
      synchronized(adfbcDataBefore)
      {
        ArrayList<Node<ADFBusinessComponent>> list = adfbcDataBefore.getBCTreeRoot().getTreeAsList();
        beforeSize = list.size();
      }
    }
    if (adfbcDataAfter != null)
    {
      synchronized(adfbcDataAfter)
      {
        ArrayList<Node<ADFBusinessComponent>> list = adfbcDataAfter.getBCTreeRoot().getTreeAsList();
        afterSize = list.size();
      }
    }
    // The size of the previous request is computed here but is not used in the markup below.
    if (adfbcDataPreviousRequest != null)
    {
      synchronized(adfbcDataPreviousRequest)
      {
        ArrayList<Node<ADFBusinessComponent>> list = adfbcDataPreviousRequest.getBCTreeRoot().getTreeAsList();
        prevRequestSize = list.size();
      }
    }
    write(w,
          level,

          ("<input type=\"radio\" name=\"adft_adfbc_choices_radio_group\" value=\"adft_adfbc_before\" " +
           ((beforeSize <= 1) ? ("disabled=\"disabled\"") : ("onclick=\"adft_changeADFBCViewChoice(this.value)\"")) +
           " /><span style=\"\">Before Apply Request Values" + ((beforeSize <= 1) ? (" (Not available)") : (""))+ "</span>")
         );
    // "After" is checked by default, matching the after view, which is the only view not hidden
    // initially.
    write(w,
          level,

          ("<br /><input type=\"radio\" name=\"adft_adfbc_choices_radio_group\" value=\"adft_adfbc_after\" checked=\"checked\" " +
           ((afterSize <= 1) ? ("disabled=\"disabled\"") : ("onclick=\"adft_changeADFBCViewChoice(this.value)\"")) +
           " /><span style=\"\">After Render Response" + ((afterSize <= 1) ? (" (Not available)") : (""))+ "</span>")
         );
    write(w, level, "</div>");
  }

  /**
   * Write out the HTML representing the body of ADF Business Components.
   *
   * @param writer The output stream to use.
   * @param level The current level of indentation to use.
   * @param list List of ADF Business Component nodes within the tree.
   * @param standalone Flag indicating if document is standalone.
   * @param requestNumber Current request number.
   * @param viewPrefix Suffix appended to element ids to keep them unique per view.
   */
  private static void renderBody(Writer writer, int level, ArrayList<Node<ADFBusinessComponent>> list, boolean standalone, int requestNumber, String viewPrefix)
  {
    // Precondition: the list holds at least the root entry, because the first next() call below
    // would throw on an empty list.
    Writer w = writer;

    write(w, level, "<tbody>");

    Iterator<Node<ADFBusinessComponent>> iterator = list.iterator();

    iterator.next(); // Skip the root object in the Component tree... This is just a bookkeeping object.

    int rowNumber = 0;

    level++;
    while (iterator.hasNext())
    {
      Node<ADFBusinessComponent>     node               = iterator.next();
      ADFBusinessComponent           component          = node.getData();
      String                         name               = component.getName();
      // The view suffix keeps ids unique when the before and after tables are on the same page.
      // For example, row 2 in the before view gets the id "adft_bcm2before".
      String                         metadataID         = "adft_bcm" + rowNumber + viewPrefix;
      String                         imageFile          =  getImageFileName(component);
      String                         image              = "";
      StringBuilder                  imageBuffer        = new StringBuilder(120);
      if (standalone)
      {
        image = imageBuffer.append("<img src=\"../../AppsTraceInternal/Images/ADFBC/").append(imageFile).append("\" alt=\"ADFBusinessComponent\" />").toString();
      }
      else
      {
        image = imageBuffer.append("<img src=\"AppsTrace?action=getResource&amp;name=").append(imageFile).append("\" alt=\"ADFBusinessComponent\" />").toString();

      }

      // rowNumber % 2 alternates the row0 and row1 CSS classes.
      write(w, level, new StringBuilder(20).append("<tr class=\"row").append(rowNumber % 2).append("\">").toString());
      level++;

      write(w,
            level,

            "<td>"
           );

      // The onclick toggles the metadata row and both links, so exactly one of "Show" and "Hide"
      // is visible at a time.
      level ++;
      // Write a span element that acts as a link. If clicked, the ADFBC metadata will show.
      // If it is already visible, it will hide.
      write(w,
            level,

            new StringBuilder().append("<span id=\"")
              .append(metadataID)
              .append("Show\" class=\"")
              .append(idPrefix)
              .append("psuedoLink\" onclick=\"adft_toggle('")
              .append(metadataID)
              .append("');adft_toggle('")
              .append(metadataID)
              .append("Show');adft_toggle('")
              .append(metadataID)
              .append("Hide');\">Show metadata</span>")
              .toString()
           );
      write(w,
            level,

            new StringBuilder().append("<span id=\"")
              .append(metadataID)
              .append("Hide\" class=\"")
              .append(idPrefix)
              .append("psuedoLink\" style=\"display:none;\" onclick=\"adft_toggle('")
              .append(metadataID)
              .append("');adft_toggle('")
              .append(metadataID)
              .append("Show');adft_toggle('")
              .append(metadataID)
              .append("Hide');\">Hide metadata</span>")
              .toString()
           );
      level--;
      write(w, level, "</td>");

      write(w, level, "<td>");

      // If this component is row set that has at least one row, write a span element
      // that acts as a link. If clicked, the associated rows will show.
      if (component instanceof RowSetData)
      {
        RowSetData rowSetData = (RowSetData) component;
        if (rowSetData.getSetOfRows().size() > 0)
        {
          // The request number is shown one-based here, so it matches the "Request number" text
          // that renderRows writes.
          String rowSetID = "adft_req" + (requestNumber + 1) + "rowset" + rowNumber + viewPrefix;
          level++;
          write(w,
                level,

                "<span class=\"psuedoLink\" onclick=\"adft_showRows('" + rowSetID + "');\">Show Rows</span>"
               );
          renderRows(w,level,rowSetData,rowSetID,requestNumber, name, image, viewPrefix);
          level--;
        }
        // If there are no rows in an executed row set, write out the text "No Rows".
        else
        {
          // "No Rows" appears only for an executed row set. A row set that was never executed
          // leaves the cell empty.
          if (rowSetData.isExecuted())
          {
            write(w, level + 1, "<span>No Rows</span>");
          }
        }
      }


      write(w, level, "</td>");

      // Depth 1 is the first level under the root and gets no indent. For example, depth 3 gives 2
      // × 0.725 = 1.45em.
      String indent = "style=\"text-indent:" + (((node.getDepth() - 1) * INDENTATION_MULTIPLIER)) + "em;\"";

      write(w, level, "<td " + indent + ">" + image  + "<span class=\"data\">" + name + "</span></td>");
      write(w, level, "<td>" + getType(component) + "</td>");

      level--;
      write(w, level, "</tr>");

      // This hidden row shares the id that the metadata links toggle. It spans all 4 columns of
      // the table.
      write(w, level, "<tr id=\"" + metadataID + "\" style=\"display:none;\">");

      LinkedList<String>              componentMetadata   = component.getMetadata();
      Iterator<String>                metadataIterator    = componentMetadata.iterator();

      level++;
      write(w,
            level,

            "<td colspan=\"4\">"
           );
      // Write out the metadata associated with this ADFBusinessComponent
      level++;
      write(w, level, "<span class=\"data\">");
      while (metadataIterator.hasNext())
      {
        // Each metadata entry is XML-escaped before it goes into the page.
        write(w, level, GenericUtilities.escapeXML(metadataIterator.next()) + "<br />");
      }
      write(w, level, "</span>");
      level--;

      write(w, level, "</td>");

      level--;
      write(w, level, "</tr>");

      rowNumber++;
    }
    level--;
    write(w, level, "</tbody>");

    flush(w);
  }


  /**
   * Write out the HTML representing the header of ADF Business Components.
   *
   * @param writer The output stream to use.
   * @param level The current level of indentation to use.
   */
  private static void renderHeader(Writer writer, int level)
  {
    Writer w = writer;

    write(w, level, "<thead class=\"adft_header\">");
    level++;
    write(w, level, "<tr>");
    level++;
    write(w, level, "<td>Metadata</td>");
    write(w, level, "<td>Rows</td>");
    write(w, level, "<td>ADF Business Component</td>");
    write(w, level, "<td>Type</td>");

    level--;
    write(w, level, "</tr>");
    level--;
    write(w, level, "</thead>");

    flush(w);
  }

  /**
   * Write out the HTML representing the footer of ADF Business Components.
   *
   * @param writer The output stream to use.
   * @param level The current level of indentation to use.
   */
  private static void renderFooter(Writer writer, int level)
  {
    Writer w = writer;

    write(w, level, "<tfoot>");
    level++;
    write(w, level, "<tr>");
    level++;
    write(w, level, "<td colspan=\"4\"></td>");
    level--;
    write(w, level, "</tr>");
    level--;
    write(w, level, "</tfoot>");

    flush(w);
  }

  /**
   * Writes out a div element containing the rows of a row set.
   *
   * @param writer The output stream to use.
   * @param level The current level of indentation to use.
   * @param component The row set data to display.
   * @param id The id by which the div element will be referred.
   * @param requestNumber The current request number.
   * @param bcName The name of the view object that is represented by the row set data.
   * @param imageTag The image tag to display.
   * @param viewPrefix Suffix identifying the view.
   */
  private static void renderRows(Writer writer, int level, RowSetData component, String id, int requestNumber, String bcName, String imageTag, String viewPrefix) {
    // This writes a hidden div that the "Show Rows" link opens by its id.
    Writer                     w            = writer;
    ArrayList<String>         columnNames   = component.getColumnNames();
    ArrayList<ArrayList<Object>> rows       = component.getSetOfRows();

    write(w, level, "<div id=\"" + id + "\" style=\"display:none;\">");
    level++;


    // Write out header information
    write(w, level, "Request number: " + (requestNumber + 1));
    write(w, level, "<br />ADF Object: " + imageTag + bcName);
    write(w, level, "<br />Total number of rows in range: " + rows.size());

    // Start writing out the table of rows.
    write(w, level, "<table class=\"adft_adfbcRows\">");

    // The header and footer are written only when column names exist. The footer's colspan equals
    // the number of columns.
    if ((columnNames != null) && (columnNames.size() != 0))
    {
      level++;
        // Write out the headers
        write(w, level, "<thead class=\"adft_header\">");
        level++;
          write(w, level, "<tr>");
          level++;
            Iterator<String>          columnNamesIterator = columnNames.iterator();

            while (columnNamesIterator.hasNext())
            {
              String columnName = columnNamesIterator.next();
              write(w, level, "<td>" + GenericUtilities.escapeXML(columnName) + "</td>");
            }
          level--;
          write(w, level, "</tr>");
        level--;
        write(w, level, "</thead>");

        // Write out the footer

        write(w, level, "<tfoot>");
        level++;
          write(w, level, "<tr>");
          level++;
            write(w, level, "<td colspan=\"" + columnNames.size() + "\"></td>");
          level--;
          write(w, level, "</tr>");
        level--;
        write(w, level, "</tfoot>");
    }
    write(w, level, "<tbody>");

    Iterator<ArrayList<Object>>  rowsIterator        = rows.iterator();

    level++;

    // The parity starts at 1, so the toggle before the first row makes that row row0, which
    // matches the striping in renderBody.
    int                          rowParity           = 1;


    while (rowsIterator.hasNext())
    {
      rowParity = toggleOneBit(rowParity);

      write(w,
            level,

            new StringBuilder(2).append("<tr class=\"row")
              .append(rowParity)
              .append("\">")
              .toString()
           );

      ArrayList<Object>              row            = rowsIterator.next();
      Iterator<Object>              valueIterator   = row.iterator();

      level++;

      while (valueIterator.hasNext())
      {
        Object      value         = valueIterator.next();
        // The value's own text goes into the page; the zip writes the page as the UTF-8 it
        // declares.
        String s = (value != null) ? value.toString() : null;
        // A null cell value is shown as the literal text "null".
        write(w, level, "<td>" + (value != null ? GenericUtilities.escapeXML(s) : "null") + "</td>");
      }
      level--;

      write(w, level, "</tr>");
    }
    level--;
    write(w, level, "</tbody>");
    level--;
    write(w, level, "</table>");

    level--;
    write(w, level, "</div>");

    flush(w);
  }

  /**
   * Gets the file name of the image used to graphically represent
   * an ADF Business Component. Each type of ADF Business Component (e.g. RowSet,
   * ViewObject, etc...) has a unique image associated with it.
   *
   * @param component The component to get the image name for.
   * @return The name of the image associated with the passed in component.
   */
  private static String getImageFileName(ADFBusinessComponent component)
  {
    // The checks are tried in order and the first match wins. A component of any other type gets
    // an empty file name.
    String                         image              = "";

    if (component instanceof ApplicationModuleData)
    {
      image = "ApplicationModule.png";
    }
    else if (component instanceof ViewObjectData)
    {
      image = "ViewObject.png";
    }
    else if (component instanceof RowSetData)
    {
      image = "RowSet.png";
    }
    else if (component instanceof RowSetIteratorData)
    {
      image = "RowSetIterator.png";
    }
    return (image);
  }

  /**
   * Gets a human readable name for the general type of ADF Business
   * Component this object represents.
   *
   * @param component The component to get the general type of.
   * @return The general type of ADF Business Component this object represents.
   */
  private static String getType(ADFBusinessComponent component)
  {
    // This uses the same check order as getImageFileName. An unmatched component gets an empty
    // type string.
    String                         type               = "";

    if (component instanceof ApplicationModuleData)
    {
      type = "Application Module";
    }
    else if (component instanceof ViewObjectData)
    {
      type = "View Object";
    }
    else if (component instanceof RowSetData)
    {
      type = "Row Set";
    }
    else if (component instanceof RowSetIteratorData)
    {
      type = "Row Set Iterator";
    }
    return (type);
  }

}
