package oracle.apps.appstrace.core.data.adfbc;

import java.util.LinkedList;

/**
 *
 * Empty implementation of the RowSetIterator data class.
 *
 */

public class RowSetIteratorData extends ADFBusinessComponent
{
  /**
   * Keeps the base defaults: the name "Unknown" and an empty metadata list.
   */
  public RowSetIteratorData()
  {
  }

  public RowSetIteratorData(String name,LinkedList<String> meta)
  {
    super(name,meta);
  }
}
