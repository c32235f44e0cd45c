/*
 * Samples the JVM's memory state once, at construction, through the platform MemoryMXBean. It
 * records a timestamp, the count of objects pending finalization, and the init, committed, used
 * and max values for heap and non-heap memory. Nothing is updated afterwards, so to sample again a
 * new instance must be built. getEstimatedSize returns a fixed figure that does not depend on the
 * sampled values.
 */
package oracle.apps.appstrace.core.data.memory;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.Date;

public final class MemorySnapshot
{
    /**
     * Field initializers run before the constructor body, so this time is taken just before the
     * MXBean is read.
     */
    private Date timestamp = new Date(System.currentTimeMillis());
    private int numObjectsPendingFinalization;
    private long heapInit;
    private long heapCommitted;
    private long heapUsed;
    private long heapMax;
    private long nonHeapInit;
    private long nonHeapCommitted;
    private long nonHeapUsed;
    private long nonHeapMax;

    /**
     * The timestamp is never null, since it is set at creation and has no setter, so this always
     * returns 32 + 4 + 64 + 8 = 108.
     */
    public long getEstimatedSize()
    {
        long totalSize = 0;

        // Date timestamp -- assume 32 bytes
        if(timestamp != null)
        {
            totalSize += 32;
        }
        else
        {
            // object ref
            totalSize += 4;
        }

        // numObjectsPendingFinalization
        totalSize += 4;

        // heap and non-heap properties -- 8 members * 64 bits
        totalSize += 64;

        // object
        totalSize += 8;

        return totalSize;
    }

    public MemorySnapshot()
    {   
        MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
       
        numObjectsPendingFinalization = memoryBean.getObjectPendingFinalizationCount();
       
        // Each MemoryUsage is read once, so the four heap values come from one sample, while the
        // non-heap values come from a separate later call.
        MemoryUsage heapMemoryUsage = memoryBean.getHeapMemoryUsage();
       
        heapInit = heapMemoryUsage.getInit();
        heapCommitted = heapMemoryUsage.getCommitted();
        heapUsed = heapMemoryUsage.getUsed();
        // The max value is -1 when the maximum is undefined.
        heapMax = heapMemoryUsage.getMax();

        MemoryUsage nonHeapMemoryUsage = memoryBean.getNonHeapMemoryUsage();
       
        nonHeapInit = nonHeapMemoryUsage.getInit();
        nonHeapCommitted = nonHeapMemoryUsage.getCommitted();
        nonHeapUsed = nonHeapMemoryUsage.getUsed();
        nonHeapMax = nonHeapMemoryUsage.getMax();
    }

	public Date getTimestamp()
    {
        return timestamp;
    }

    public int getNumObjectPendingFinalization()
    {
        return numObjectsPendingFinalization;
    }

    public long getHeapInit()
    {
        return heapInit;
    }

    public long getHeapComitted()
    {
        return heapCommitted;
    }

    public long getHeapUsed()
    {
        return heapUsed;
    }

    public long getHeapMax()
    {
        return heapMax;
    }

    public long getNonHeapInit()
    {
        return nonHeapInit;
    }

    public long getNonHeapComitted()
    {
        return nonHeapCommitted;
    }

    public long getNonHeapUsed()
    {
        return nonHeapUsed;
    }

    public long getNonHeapMax()
    {
        return nonHeapMax;
    }

    @Override
    public String toString() 
    {
        StringBuffer buffer = new StringBuffer();

        // The Date prints through its toString method, in the default time zone.
        buffer.append("timestamp: [").append(this.timestamp).append("]");
        buffer.append(" numObjectsPendingFinalization: [").append(this.numObjectsPendingFinalization).append("]");
        buffer.append(" heapInit: [").append(this.heapInit).append("]");
        buffer.append(" heapCommitted: [").append(this.heapCommitted).append("]");
        buffer.append(" heapUsed: [").append(this.heapUsed).append("]");
        buffer.append(" heapMax: [").append(this.heapMax).append("]");
        buffer.append(" nonHeapInit: [").append(this.nonHeapInit).append("]");
        buffer.append(" nonHeapCommitted: [").append(this.nonHeapCommitted).append("]");
        buffer.append(" nonHeapUsed: [").append(this.nonHeapUsed).append("]");
        buffer.append(" nonHeapMax: [").append(this.nonHeapMax).append("]");

        return buffer.toString();
    }
}
