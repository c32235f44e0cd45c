/*
 * Holds one request lifecycle's timing as a fixed map of thirteen phases, each a Phase with its
 * own start and end snapshots and state, plus the first, current and last phase names seen.
 * Callers report progress through setCurrentPhaseName and by setting snapshots on the Phase
 * returned from getPhase. The aggregate getters then derive counts, CPU time and wall-clock span
 * from those phases. The lifecycle's start and end come from the first and last named phases,
 * falling back to a scan over every executed phase, with -1 meaning unknown.
 */
package oracle.apps.appstrace.core.data.lifecycle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.apps.appstrace.core.timing.TimeInterval;
import oracle.apps.appstrace.core.timing.TimeSnapshot;

public final class LifecycleData
{

    /**
     * Keys of the phases map; the constructor creates a Phase for every constant, so getPhase
     * returns null only for a null name.
     */
    public static enum PhaseName
    {
        RESTORE_VIEW, INITIALIZE_CONTEXT, PREPARE_MODEL, APPLY_REQUEST_VALUES, PROCESS_VALIDATIONS, UPDATE_MODEL_VALUES, VALIDATE_MODEL_UPDATES, INVOKE_APPLICATION, METADATA_COMMIT, INITIALIZE_CONTEXT_DUEX, PREPARE_MODEL_DUEX, PREPARE_RENDER, RENDER_RESPONSE;
    }

    /**
     * Rough memory footprint: a constant amount per map entry plus that Phase's own estimate, a
     * constant for the map, and further constants, some added only when the matching phase-name
     * field is non-null.
     */
    public long getEstimatedSize()
    {
        long size = 0;
        if (phases != null)
        {
            PhaseName ph;
            for (Iterator<PhaseName> phaseNameIter = phases.keySet().iterator(); phaseNameIter.hasNext();)
            {
                ph = phaseNameIter.next();
                size += 16L;
                Phase phase = phases.get(ph);
                size += phase.getEstimatedSize();
            }

            size += 48L;
        }
        size += 8L;
        if (currentPhaseName != null)
            size += 16L;
        size += 8L;
        if (firstPhaseName != null)
            size += 16L;
        size += 8L;
        if (lastPhaseName != null)
            size += 16L;
        size += 8L;
        size += 8L;
        return size;
    }

    public LifecycleData()
    {
        // Every phase gets an entry before any timing is recorded, which lets the aggregate
        // methods read each map value without a null check.
        phases = new HashMap<PhaseName, Phase>(PhaseName.values().length);
        phases.put(PhaseName.RESTORE_VIEW, new Phase("Restore View"));
        phases.put(PhaseName.INITIALIZE_CONTEXT, new Phase("Initialize Context"));
        phases.put(PhaseName.PREPARE_MODEL, new Phase("Prepare Model"));
        phases.put(PhaseName.APPLY_REQUEST_VALUES, new Phase("Apply Request Values"));
        phases.put(PhaseName.PROCESS_VALIDATIONS, new Phase("Process Validations"));
        phases.put(PhaseName.UPDATE_MODEL_VALUES, new Phase("Update Model Values"));
        phases.put(PhaseName.VALIDATE_MODEL_UPDATES, new Phase("Validate Model Updates"));
        phases.put(PhaseName.INVOKE_APPLICATION, new Phase("Invoke Application"));
        phases.put(PhaseName.METADATA_COMMIT, new Phase("Metadata Commit"));
        phases.put(PhaseName.INITIALIZE_CONTEXT_DUEX, new Phase("Initialize Context (2)"));
        phases.put(PhaseName.PREPARE_MODEL_DUEX, new Phase("Prepare Model (2)"));
        phases.put(PhaseName.PREPARE_RENDER, new Phase("Prepare Render"));
        phases.put(PhaseName.RENDER_RESPONSE, new Phase("Render Response"));
        currentPhaseName = null;
        firstPhaseName = null;
        lastPhaseName = null;
    }

    public PhaseName getCurrentPhaseName()
    {
        return currentPhaseName;
    }

    /**
     * firstPhaseName is fixed by the first call that passes a non-null name, while lastPhaseName
     * follows every call. For example, RESTORE_VIEW then RENDER_RESPONSE leaves first as
     * RESTORE_VIEW and both current and last as RENDER_RESPONSE; a later null clears current and
     * last but not first.
     */
    public void setCurrentPhaseName(PhaseName currentPhaseName)
    {
        this.currentPhaseName = currentPhaseName;
        if (firstPhaseName == null)
            firstPhaseName = currentPhaseName;
        lastPhaseName = currentPhaseName;
    }

    public Phase getPhase(PhaseName phase)
    {
        return phases.get(phase);
    }

    /**
     * Phases that are only partially executed add 0 to the count.
     */
    public int getNumPhasesFullyExecuted()
    {
        int numPhasesExecuted = 0;
        for (Iterator<PhaseName> iterator = phases.keySet().iterator(); iterator.hasNext();)
        {
            PhaseName phaseName = iterator.next();
            Phase phase = phases.get(phaseName);
            numPhasesExecuted += phase.getState() != Phase.STATE.FULLY_EXECUTED ? 0 : 1;
        }

        return numPhasesExecuted;
    }

    /**
     * True as soon as any phase has left NOT_EXECUTED, even if it holds only one snapshot.
     */
    public boolean hasLifecycleExecuted()
    {
        for (Iterator<PhaseName> iterator = phases.keySet().iterator(); iterator.hasNext();)
        {
            PhaseName phaseName = iterator.next();
            Phase phase = phases.get(phaseName);
            if (phase.getState() != Phase.STATE.NOT_EXECUTED)
                return true;
        }

        return false;
    }

    /**
     * Integer division truncates, so 2,500,000 ns of CPU time reports as 2 ms.
     */
    public long getTotalThreadCPUTimeInMsec()
    {
        // nanoseconds to milliseconds
        return getTotalThreadCPUTime() / 1000000L;
    }

    /**
     * Only FULLY_EXECUTED phases are summed, because each contribution is a TimeInterval built
     * from the phase's start and end snapshots; phases with just a start or just an end add
     * nothing.
     */
    private long getTotalThreadCPUTime()
    {
        long totalTime = 0L;
        for (Iterator<PhaseName> iterator = phases.keySet().iterator(); iterator.hasNext();)
        {
            PhaseName phaseName = iterator.next();
            Phase phase = phases.get(phaseName);
            if (phase.getState() != Phase.STATE.FULLY_EXECUTED)
                continue;
            TimeInterval interval = new TimeInterval(phase.getStartTime(), phase.getEndTime());
            totalTime += interval.getTotalThreadCPUTime();
        }

        return totalTime;
    }

    public String getStartTimeFormatted()
    {
        return formatTime(getStartTime());
    }

    public String getEndTimeFormatted()
    {
        return formatTime(getEndTime());
    }

    /**
     * Returns 0 when either end is -1 or the end is not after the start; for example start 1000
     * and end 1250 give 250.
     */
    public long getTotalElapseTimeInMsec()
    {
        long totalTime = 0L;
        long startTime = getStartTime();
        long endTime = getEndTime();
        if (startTime != -1L && endTime != -1L)
            totalTime = endTime - startTime;
        return totalTime <= 0L ? 0L : totalTime;
    }

    /**
     * Prefers the first named phase's start snapshot, then its end snapshot, and only when neither
     * yields a time scans all executed phases for the earliest one; -1 means no phase has any
     * snapshot.
     */
    public long getStartTime()
    {
        long lifecycleStartTime = -1L;
        if (firstPhaseName != null)
        {
            TimeSnapshot snapshot = getPhase(firstPhaseName).getStartTime();
            if (snapshot == null)
                snapshot = getPhase(firstPhaseName).getEndTime();
            if (snapshot != null)
                lifecycleStartTime = snapshot.getAbsoluteTime();
        }
        if (lifecycleStartTime == -1L)
            lifecycleStartTime = searchEarliestTime();
        return lifecycleStartTime;
    }

    /**
     * Mirrors getStartTime: the last named phase's end snapshot, then its start, then the latest
     * time over executed phases, else -1.
     */
    public long getEndTime()
    {
        long lifecycleEndTime = -1L;
        if (lastPhaseName != null)
        {
            TimeSnapshot snapshot = getPhase(lastPhaseName).getEndTime();
            if (snapshot == null)
                snapshot = getPhase(lastPhaseName).getStartTime();
            if (snapshot != null)
                lifecycleEndTime = snapshot.getAbsoluteTime();
        }
        if (lifecycleEndTime == -1L)
            lifecycleEndTime = searchLatestTime();
        return lifecycleEndTime;
    }

    /**
     * Considers only partially or fully executed phases, using each one's start snapshot or,
     * failing that, its end snapshot. The flag separates "no candidate found" from a real minimum,
     * so Long.MAX_VALUE is never returned.
     */
    private long searchEarliestTime()
    {
        long earliestKnownTime = Long.MAX_VALUE;
        boolean foundAStartTime = false;
        for (Iterator<PhaseName> iterator = phases.keySet().iterator(); iterator.hasNext();)
        {
            PhaseName phaseName = iterator.next();
            Phase phase = phases.get(phaseName);
            if (phase.getState() != Phase.STATE.PARTIALLY_EXECUTED && phase.getState() != Phase.STATE.FULLY_EXECUTED)
                continue;
            TimeSnapshot snapshot = phase.getStartTime();
            if (snapshot == null)
                snapshot = phase.getEndTime();
            if (snapshot == null)
                continue;
            long absoluteTime = snapshot.getAbsoluteTime();
            if (absoluteTime < earliestKnownTime)
            {
                earliestKnownTime = absoluteTime;
                foundAStartTime = true;
            }
        }

        return foundAStartTime ? earliestKnownTime : -1L;
    }

    /**
     * Same scan as searchEarliestTime, but prefers each phase's end snapshot and keeps the
     * maximum.
     */
    private long searchLatestTime()
    {
        long latestKnownTime = Long.MIN_VALUE;
        boolean foundAnEndTime = false;
        for (Iterator<PhaseName> iterator = phases.keySet().iterator(); iterator.hasNext();)
        {
            PhaseName phaseName = iterator.next();
            Phase phase = phases.get(phaseName);
            if (phase.getState() != Phase.STATE.PARTIALLY_EXECUTED && phase.getState() != Phase.STATE.FULLY_EXECUTED)
                continue;
            TimeSnapshot snapshot = phase.getEndTime();
            if (snapshot == null)
                snapshot = phase.getStartTime();
            if (snapshot == null)
                continue;
            long absoluteTime = snapshot.getAbsoluteTime();
            if (absoluteTime > latestKnownTime)
            {
                latestKnownTime = absoluteTime;
                foundAnEndTime = true;
            }
        }

        return foundAnEndTime ? latestKnownTime : -1L;
    }

    /**
     * The value is read as epoch milliseconds; any negative value, including the -1 unknown
     * marker, prints a placeholder. The formatter is built on each call and uses the default
     * locale and time zone.
     */
    private String formatTime(long timeInMsec)
    {
        if (timeInMsec < 0L)
            return "Unknown time";
        SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yyyy h:mm:ss a");
        return dateFormat.format(new Date(timeInMsec));
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        StringBuffer phasesBuffer = new StringBuffer();
        if (phases.isEmpty())
        {
            phasesBuffer.append("No lifecycle phases found");
        } else
        {
            PhaseName phaseName;
            // HashMap iteration order is not the enum order, so phases may be listed out of
            // lifecycle sequence.
            for (Iterator<PhaseName> iterator = phases.keySet().iterator(); iterator.hasNext();)
            {
                phaseName = iterator.next();
                Phase phase = phases.get(phaseName);
                phasesBuffer.append("[").append(phase).append("]");
            }

        }
        buffer.append(" Number of phases fully executed: [").append(getNumPhasesFullyExecuted()).append("]");
        buffer.append(" Total thread CPU time in msec: [").append(getTotalThreadCPUTimeInMsec()).append("]");
        buffer.append(" Total elapse time in msec: [").append(getTotalElapseTimeInMsec()).append("]");
        buffer.append(" Phases: [").append(phasesBuffer).append("]");
        return buffer.toString();
    }

    /**
     * Filled once in the constructor; the Phase objects are handed out by getPhase and updated in
     * place by callers.
     */
    private HashMap<LifecycleData.PhaseName, Phase> phases;
    private PhaseName currentPhaseName;
    /**
     * Set by the first non-null setCurrentPhaseName call and used as the anchor for getStartTime.
     */
    private PhaseName firstPhaseName;
    /**
     * Follows every setCurrentPhaseName call and anchors getEndTime.
     */
    private PhaseName lastPhaseName;
}
