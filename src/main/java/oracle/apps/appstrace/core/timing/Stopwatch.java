package oracle.apps.appstrace.core.timing;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * Represents a stopwatch with a start and stop time that can accumulate times
 * elapsed between multiple consecutive start and stop times. For instance,
 * imagine the following scenario:
 *
 * 05:00:00 - The stopwatch is started.
 * 06:00:00 - The stopwatch is paused for an hour.
 * 07:00:00 - The stopwatch is started again.
 * 07:25:00 - The stopwatch is stopped for 25 minutes. 
 *
 * The actual elapsed time spent in the stopwatch was 85 minutes, even though
 * the "overall" time actually spanned two hours.
 * 
 * In reality, a stopwatch embeds individual regular TimeIntervals.
 */

public final class Stopwatch {
  /** A stopwatch progresses through exactly three possible states */
  public enum State {STARTED, PAUSED, STOPPED};

  /**
   * Sums rough per-field byte costs; a null description or start snapshot adds only its reference
   * slot, not its contents.
   */
  @SuppressWarnings ("unused")
  public long getEstimatedSize () {
    long          size = 0;

    if (description != null)
      size += SizeEstimator.getEstimatedSize(description);
    size += SizeEstimator.REF_OVERHEAD;
    size += SizeEstimator.SIZE_ENUM;
    size += SizeEstimator.GENERIC_OVERHEAD;
    if (startSnapshot != null)
      size += startSnapshot.getEstimatedSize();
    size += SizeEstimator.REF_OVERHEAD;
    // Each recorded interval is counted on its own, so the estimate grows by one TimeInterval per
    // start/pause or start/stop cycle.
    if (intervals != null) {
      Iterator<TimeInterval> intervalIter = intervals.iterator();
      while (intervalIter.hasNext()) {
        TimeInterval intval = intervalIter.next();
        size += intval.getEstimatedSize();
      }
      size += SizeEstimator.ARRAYLIST_OVERHEAD;
    }
    size += SizeEstimator.REF_OVERHEAD;
    if (combinedIntervals != null) {
      size += combinedIntervals.getEstimatedSize();
    }
    size += SizeEstimator.REF_OVERHEAD;
    size += SizeEstimator.GENERIC_OVERHEAD;

    return size;
  }

  private String       description;
  private State        state;
  private TimeSnapshot startSnapshot;
  private ArrayList<TimeInterval> intervals;
  private TimeInterval combinedIntervals;


  public TimeInterval getCombinedIntervals() {
    return combinedIntervals;
  }

  /**
   * Every stopwatch begins STOPPED with an empty interval list and a zeroed combined interval.
   */
  public Stopwatch() {
    /* When we create a stopwatch, reset all of its fields before we start. */
    reset();
  }

  public Stopwatch(String description) {
    this();
    this.description = description;
  }

  /**
   * Discards all recorded intervals and totals; start() from STOPPED calls this, so a stopped
   * stopwatch loses its totals on restart.
   */
  public void reset() {
    startSnapshot = null;
    intervals = new ArrayList<TimeInterval>();
    combinedIntervals = new TimeInterval();
    state = State.STOPPED;
  }

  public State getState() {
    return state;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }


  /**
   * STOPPED starts a fresh measurement, PAUSED resumes the current one keeping its totals, and
   * STARTED throws without changing state.
   */
  public void start() throws IllegalStateException {
    /* When this method is called, we go from wherever we were to the
       STARTED state. */
    switch (state) {
    case STARTED:
      /* This is an illegal state change.  We throw an exception and don't
         set the state. */
      throw new IllegalStateException
        ("Cannot start a stopwatch that has already been started");

    // Totals from earlier intervals are kept; only a new start point is taken.
    case PAUSED:
      /* We have ended a paused interval and started a new one. We don't add
         this interval directly to intervals since it's still part of the
         broader interval for our target method call. */
      startSnapshot = new TimeSnapshot();
      break;

    case STOPPED:
      /* Get a fresh render of a stopwatch to start from zero. */
      reset();
      /* Simulate a paused interval, so we know where to start. */
      startSnapshot = new TimeSnapshot();
      break;
    }

    /* If we reach this point, we can transition to the STARTED state. */
    state = State.STARTED;
  }

  /**
   * Allowed from STARTED or PAUSED. From PAUSED nothing is recorded, because pause() already
   * closed the open interval.
   */
  public void stop() throws IllegalStateException {
    /* When this method is called, we go from wherever we were to the
       STOPPED state (an illegal state transition if we are already
       STOPPED). */
    switch (state) {
    // Closes the open interval and folds it into the running total so getElapsedTime() need not
    // rescan the list.
    case STARTED:
      /* We have stopped an interval, let's create a TimeInterval object
         reflecting it. */
      TimeInterval interval = new TimeInterval(startSnapshot,
                                               new TimeSnapshot());
      /* Save the interval. */
      intervals.add(interval);
      /* Add all of interval's times to combinedIntervals. */
      combinedIntervals.addInterval(interval);
      /* Delete the start snapshot until the stopwatch is started again. */
      startSnapshot = null;

      break;

    case STOPPED:
      /* This is an illegal state change.  We throw an exception and don't
         set the state. */
      throw new IllegalStateException
        ("Cannot stop a stopwatch that has already been stopped");
    }

    /* If we reach this point, we can transition to the STOPPED state. */
    state = State.STOPPED;
  }

  /**
   * Allowed only from STARTED; pausing closes the open interval exactly as stop() does, but the
   * totals survive the next start().
   */
  public void pause() throws IllegalStateException {
    /* When this method is called, we go from wherever we were to the
       PAUSED state (an illegal state transition if we are STOPPED or
       already PAUSED). */
    switch (state) {
    case STARTED:
      /* Paused an interval, let's create a TimeInterval object
         reflecting it. */
      TimeInterval interval = new TimeInterval(startSnapshot,
                                               new TimeSnapshot());
      /* Save the interval. */
      intervals.add(interval);
      /* Add all of interval's times to combinedIntervals. */
      combinedIntervals.addInterval(interval);

      /* Delete the start snapshot until the stopwatch is started again. */
      startSnapshot = null;

      break;

    case PAUSED:
      throw new IllegalStateException
        ("Cannot pause a stopwatch that has already been paused");

    case STOPPED:
      throw new IllegalStateException
        ("Cannot pause a stopped stopwatch");
    }

    /* If we reach this point, we can transition to the PAUSED state. */
    state = State.PAUSED;
  }

  /**
   * Works on a clone so adding the still-open interval never changes the stored totals. For
   * example, 85 minutes recorded plus 5 minutes running since the last start gives 90 minutes,
   * while the stopwatch itself still holds 85.
   */
  public TimeInterval getElapsedTime() {
    TimeSnapshot snapshot = new TimeSnapshot();
    TimeInterval elapsedTime = (TimeInterval) combinedIntervals.clone();

    /* If we're still in STARTED mode, embed the elapsed time since the
       last start. */
    if (state == State.STARTED) {
      TimeInterval interval = new TimeInterval(startSnapshot, snapshot);
      elapsedTime.addInterval(interval);
    }

    elapsedTime.setDescription("Stopwatch's elapsed time");
    return elapsedTime;
  }

  /**
   * Calls getElapsedTime(), so each call takes a new time snapshot.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("Stopwatch status: [").append(state.name()).append("]");
    buffer.append(" Description: [").append(description).append("]");
    buffer.append(" Elapsed time: [").append(getElapsedTime()).append("]");

    return buffer.toString();
  }



}
