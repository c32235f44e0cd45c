/*
 * Records one lifecycle phase's display name, its start and end TimeSnapshots, and a state derived
 * from the order in which those snapshots are set.
 */
package oracle.apps.appstrace.core.data.lifecycle;

import oracle.apps.appstrace.core.timing.TimeSnapshot;
import oracle.apps.appstrace.core.utilities.SizeEstimator;

public final class Phase
{
    public static enum STATE
    {
        NOT_EXECUTED, PARTIALLY_EXECUTED, FULLY_EXECUTED;
    }

    /**
     * Sums the name's estimate, each non-null snapshot's own estimate and constant amounts for the
     * other fields.
     */
    public long getEstimatedSize()
    {
        long size = 0L;
        size += SizeEstimator.getEstimatedSize(name);
        size += 8L;
        if (state != null)
            size += 16L;
        size += 8L;
        if (startTime != null)
            size += startTime.getEstimatedSize();
        size += 8L;
        if (endTime != null)
            size += endTime.getEstimatedSize();
        size += 8L;
        size += 8L;
        return size;
    }

    public Phase(String name)
    {
        this.name = name;
        state = STATE.NOT_EXECUTED;
        startTime = null;
        endTime = null;
    }

    /**
     * Always moves to PARTIALLY_EXECUTED, even from FULLY_EXECUTED, so a restarted phase needs a
     * new end snapshot to count as complete again.
     */
    public void setStartTimeSnapshot(TimeSnapshot startTimeSnapshot)
    {
        state = STATE.PARTIALLY_EXECUTED;
        startTime = startTimeSnapshot;
    }

    /**
     * Only a start followed by an end yields FULLY_EXECUTED. An end with no prior start, or a
     * second end after completion, leaves the phase PARTIALLY_EXECUTED; for example, start then
     * end gives FULLY_EXECUTED, while an end alone gives PARTIALLY_EXECUTED.
     */
    public void setEndTimeSnapshot(TimeSnapshot endTimeSnapshot)
    {
        if (state == STATE.PARTIALLY_EXECUTED && startTime != null)
            state = STATE.FULLY_EXECUTED;
        else
            state = STATE.PARTIALLY_EXECUTED;
        endTime = endTimeSnapshot;
    }

    public String getName()
    {
        return name;
    }

    public STATE getState()
    {
        return state;
    }

    public TimeSnapshot getStartTime()
    {
        return startTime;
    }

    public TimeSnapshot getEndTime()
    {
        return endTime;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Name: [").append(name).append("]");
        // state is assigned in the constructor and in both setters, so it is never null here.
        buffer.append(" State: [").append(state.name()).append("]");
        buffer.append(" Start time: [").append(startTime).append("]");
        buffer.append(" End time: [").append(endTime).append("]");
        return buffer.toString();
    }

    private String name;
    private STATE state;
    private TimeSnapshot startTime;
    private TimeSnapshot endTime;
}
