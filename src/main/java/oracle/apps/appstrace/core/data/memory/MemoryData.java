/*
 * Holds three optional MemorySnapshot slots, named for points before and after processing and
 * garbage collection. Each slot is set independently and may stay null. getEstimatedSize adds the
 * estimate of each snapshot that is present, plus a fixed 32 bytes for the three references and
 * the object.
 */
package oracle.apps.appstrace.core.data.memory;

public final class MemoryData 
{
    /**
     * Example: with two snapshots set at 108 bytes each, the result is 216 + 24 + 8 = 248.
     */
    public long getEstimatedSize()
    {
        long totalSize = 0;

        if(snapshotBeforeProcAfterGC != null)
        {
            totalSize += snapshotBeforeProcAfterGC.getEstimatedSize();
        }

        if(snapshotAfterProcBeforeGC != null)
        {
            totalSize += snapshotAfterProcBeforeGC.getEstimatedSize();
        }

        if(snapshotAfterProcAfterGC != null)
        {
            totalSize += snapshotAfterProcAfterGC.getEstimatedSize();
        }

        // object refs
        totalSize += 24;

        // object
        totalSize += 8;

        return totalSize;
    }

	private MemorySnapshot snapshotBeforeProcAfterGC = null;
    private MemorySnapshot snapshotAfterProcBeforeGC = null;
    private MemorySnapshot snapshotAfterProcAfterGC = null;

    public MemorySnapshot getSnapshotBeforeProcAfterGC()
    {
        return snapshotBeforeProcAfterGC;
    }

    public MemorySnapshot getSnapshotAfterProcBeforeGC()
    {
        return snapshotAfterProcBeforeGC;
    }

    public MemorySnapshot getSnapshotAfterProcAfterGC()
    {
        return snapshotAfterProcAfterGC;
    }

    /**
     * Passing null clears a slot, and the cleared slot then drops out of the estimate.
     */
    public void setBeforeProcAfterGC(MemorySnapshot memoryBeforeProcAfterGC)
    {
        snapshotBeforeProcAfterGC = memoryBeforeProcAfterGC;
    }

	public void setAfterProcBeforeGC(MemorySnapshot memoryAfterProcBeforeGC)
    {
        snapshotAfterProcBeforeGC = memoryAfterProcBeforeGC;
    }

	public void setAfterProcAfterGC(MemorySnapshot memoryAfterProcAfterGC)
    {
        snapshotAfterProcAfterGC = memoryAfterProcAfterGC;
    }

    @Override
    public String toString() 
    {
    	StringBuffer buffer = new StringBuffer();

        // An empty slot prints as "null" inside its brackets.
        buffer.append("snapshotBeforeProcAfterGC: [").append(this.snapshotBeforeProcAfterGC).append("]");
        buffer.append(" snapshotAfterProcBeforeGC: [").append(this.snapshotAfterProcBeforeGC).append("]");
        buffer.append(" snapshotAfterProcAfterGC: [").append(this.snapshotAfterProcAfterGC).append("]");

        return buffer.toString();
    }
}
