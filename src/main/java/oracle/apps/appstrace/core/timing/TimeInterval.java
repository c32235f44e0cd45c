package oracle.apps.appstrace.core.timing;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * A TimeInterval holds the thread CPU, thread user, system and absolute
 * times accumulated between a start and an end TimeSnapshot.
 */

public final class TimeInterval implements Cloneable {
  /**
   * The four long counters plus the description and its reference; the description is counted as a
   * 40-byte empty string when it is null.
   */
  public long getEstimatedSize () {
    long                   size = 0;

    size += SizeEstimator.getEstimatedSize(description);
    size += SizeEstimator.REF_OVERHEAD;
    size += SizeEstimator.SIZE_LONG * 4;
    size += SizeEstimator.GENERIC_OVERHEAD;

    return size;
  }

  private long   totalThreadCPUTime = 0;
  private long   totalThreadUserTime = 0;
  private long   totalSystemTime = 0;
  private long   totalAbsoluteTime = 0;
  private String description;

  public TimeInterval() {
    description = "Unknown";
  }

  public TimeInterval(String description) {
    this();
    this.description = description;
  }

  /**
   * Each total is end minus start, so the end snapshot must be taken after the start snapshot for
   * the totals to be non-negative.
   */
  public TimeInterval(TimeSnapshot start, TimeSnapshot end) {
    this();

    totalThreadCPUTime = end.getCurrentThreadCPUTime() - start.getCurrentThreadCPUTime();
    totalThreadUserTime = end.getCurrentThreadUserTime() - start.getCurrentThreadUserTime();
    totalSystemTime = end.getSystemTime() - start.getSystemTime();
    totalAbsoluteTime = end.getAbsoluteTime() - start.getAbsoluteTime();
  }

  public TimeInterval(TimeSnapshot start, TimeSnapshot end, String description) {
    this(start, end);
    this.description = description;
  }

  /**
   * Adds all four totals field by field; the description of the added interval is ignored.
   */
  public void addInterval(TimeInterval interval) {
    /* This method allows us to add an already existing interval to the
       current total accumulation, for instance in a stopwatch. */

    totalThreadCPUTime += interval.getTotalThreadCPUTime();
    totalThreadUserTime += interval.getTotalThreadUserTime();
    totalSystemTime += interval.getTotalSystemTime();
    totalAbsoluteTime += interval.getTotalAbsoluteTime();
  }

  public long getTotalThreadCPUTime() {
    return totalThreadCPUTime;
  }

  public long getTotalThreadUserTime() {
    return totalThreadUserTime;
  }

  public long getTotalSystemTime() {
    return totalSystemTime;
  }

  public long getTotalAbsoluteTime() {
    return totalAbsoluteTime;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * The three nanosecond-based totals are printed in ns, while the absolute total comes from
   * currentTimeMillis and is printed in msec.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("description: [").append(description).append("]");
    buffer.append(" totalThreadCPUTime: [").append(totalThreadCPUTime).append(" ns.]");
    buffer.append(" totalThreadUserTime: [").append(totalThreadUserTime).append(" ns.]");
    buffer.append(" totalSystemTime: [").append(totalSystemTime).append(" ns.]");
    buffer.append(" totalAbsoluteTime: [").append(totalAbsoluteTime).append(" msec.]");

    return buffer.toString();
  }


  /**
   * A shallow copy is enough because every field is a primitive or an immutable String; null is
   * returned only if super.clone() fails.
   */
  public Object clone() {
    Object clone = null;

    try {
      clone = super.clone();
    } catch (CloneNotSupportedException cnse) {
      // TODO: For some reason, we were unable to clone this object.
      // Do something meaningful to prevent a failure?
    }

    return clone;
  }


}
