package oracle.apps.appstrace.core.utilities;

import java.util.Iterator;
import java.util.List;

public class SizeEstimator {
  // Sizes of primitives in bytes
  // (Some of these are just standard estimations)
  public static final int SIZE_CHAR    = 2;
  public static final int SIZE_LONG    = 8;
  public static final int SIZE_INT     = 4;
  public static final int SIZE_ENUM    = 16;
  public static final int SIZE_BYTE    = 1;
  public static final int SIZE_DATE    = SIZE_LONG * 4;
  public static final int SIZE_BOOLEAN = 1;
  public static final int SIZE_NULL_POINTER = 4;

  // Estimated overhead of a generic object or object reference.
  public static final int GENERIC_OVERHEAD     = 8;
  public static final int STRING_OVERHEAD      = 12;

  public static final int HASHMAP_OVERHEAD             = 48;
  public static final int ARRAYLIST_OVERHEAD           = 48;

  public static final int PRIORITYQUEUE_OVERHEAD           = 48;
  public static final int EMPTY_HM_JDBCStatement_OVERHEAD  = 120;

  public static final int REF_OVERHEAD         = GENERIC_OVERHEAD; // 8 bytes

  /**
   * Estimate the size of a String when it resides alone
   */
  public static long getEstimatedSize (String str) {
    long emptyStringSize = 40;
    long size;
    long stringOverhead = 24;

    if (str == null || (str.length () <= 0))
      return emptyStringSize;

    int charArraySize = SIZE_CHAR * str.length ();

    charArraySize = (int) roundTo8Bytes (charArraySize);

    size = stringOverhead + charArraySize;
    return size;
  }

  /**
   * Rounds up to a multiple of 8: 10 becomes 16, and 16 stays 16.
   */
  private static long roundTo8Bytes (long s) {
    // Round up to the nearest 8-byte chunk
    long m = (8 - s % 8) % 8;
    s += m;
    return s;
  }

  /**
   * Return the combined estimated size of contained Strings in a list plus
   * the ArrayList overhead.
   */
  public static long getEstimatedSize (List<String> listStr) {
    long size = 0;

    if (listStr != null) {
      Iterator<String> strIter = listStr.iterator ();

      while (strIter.hasNext ()) {
        String str = strIter.next ();

        size += getEstimatedSize (str);
      }

      size += ARRAYLIST_OVERHEAD;
    }

    return size;
  }
}
