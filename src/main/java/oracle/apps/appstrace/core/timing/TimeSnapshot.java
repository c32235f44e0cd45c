package oracle.apps.appstrace.core.timing;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * A TimeSnapshot encapsulates a single point in time.  It consists of 4
 * values: the system time as returned by System.nanoTime(), the current
 *  thread's CPU and user times, and the absolute time as returned by
 * System.currentTimeMillis().  After the creation of a TimeSnapshot, its
 * associated time components cannot be changed. 
 */

public final class TimeSnapshot {
  /**
   * Four longs plus object overhead; this does not depend on the values held.
   */
  public long getEstimatedSize () {
    long            size = 0;

    size += SizeEstimator.SIZE_LONG;
    size += SizeEstimator.SIZE_LONG;
    size += SizeEstimator.SIZE_LONG;
    size += SizeEstimator.SIZE_LONG;
    size += SizeEstimator.GENERIC_OVERHEAD;

    return size;
  }
 
  private long currentThreadCPUTime;
  private long currentThreadUserTime;
  private long systemTime;
  private long absoluteTime;

  /**
   * All four clocks are read one after another, so they are close to each other but not
   * simultaneous. The thread times belong to the thread that builds the snapshot.
   */
  public TimeSnapshot() {
    /* Upon creation, we snapshot the current JVM and system chronos. */
    ThreadMXBean bean = ManagementFactory.getThreadMXBean();
    currentThreadCPUTime = bean.getCurrentThreadCpuTime();
    currentThreadUserTime = bean.getCurrentThreadUserTime();

    // nanoTime is good only for measuring differences; currentTimeMillis gives wall-clock
    // milliseconds.
    systemTime = System.nanoTime();
    absoluteTime = System.currentTimeMillis();
  }

  public long getCurrentThreadCPUTime() {
    return currentThreadCPUTime;
  }

  public long getCurrentThreadUserTime() {
    return currentThreadUserTime;
  }

  public long getSystemTime() {
    return systemTime;
  }

  public long getAbsoluteTime() {
    return absoluteTime;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("currentThreadCPUTime: [").append(currentThreadCPUTime).append(" ns.]");
    buffer.append(" currentThreadUserTime: [").append(currentThreadUserTime).append(" ns.]");
    buffer.append(" systemTime: [").append(systemTime).append(" ns.]");
    buffer.append(" absoluteTime: [").append(absoluteTime).append(" msec.]");

    return buffer.toString();
  }


}
