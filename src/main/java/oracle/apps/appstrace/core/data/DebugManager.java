package oracle.apps.appstrace.core.data;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import oracle.apps.appstrace.core.timing.Stopwatch;
import oracle.dms.context.ExecutionContext;

public final class DebugManager
{
  private LinkedList<Stopwatch> stopwatches;
  private Queue<String> debugStatements;
  /**
   * The queue is trimmed only when its size exceeds this limit, so it can hold one more statement
   * than the limit.
   */
  final int MAX_NUM_DEBUG_STATEMENTS = 10000;
  public long getEstimatedSize()
  {
    // Estimate based on the memory model for a 64-bit machine
    long size = 0;
    
    // 1. stopwatches
    if (stopwatches != null)
    {
      synchronized(stopwatches)
      {
        Iterator<Stopwatch> stopWtchIter = stopwatches.iterator();
        while (stopWtchIter.hasNext())
        {
          Stopwatch sw = stopWtchIter.next();
          size += sw.getEstimatedSize();
        }
        // Need to consider the space required by the collection 
        size += 48;
      }
    }
    // Need to consider the space required for the reference itself
    size += 8;
    
    // 2. debugStatements - only account for char arrays
    if (debugStatements != null)
    {
      synchronized(debugStatements)
      {
        // Assumes 200 chars of 2 bytes each per statement, so 100 statements are counted as 40000
        // bytes.
        size += (debugStatements.size() * 2 * 200/*crude estimate for average string size*/);
      }
    }
    // Need to consider the space required for the reference itself
    size += 8;

    // 3. MAX_NUM_DEBUG_STATEMENTS
    size += 4;
    
    // Object header
    size += 8;
    return size;
  }

  public DebugManager()
  {
    stopwatches = new LinkedList<Stopwatch>();
    debugStatements = new LinkedList<String>();
  }

  /**
   * Method used by the AppsTrace code to log debug statements that can potentially
   * be viewed in addition to the detailed performance report
   */
  public synchronized void log(String location, Object message)
  {
      try
      {
        if (debugStatements.size() > MAX_NUM_DEBUG_STATEMENTS)
        {
          // Removes from the head, the oldest entry, because statements are always added at the
          // tail.
          debugStatements.remove(); // bounded queue: drop the oldest statement
        }

        String ecID = null;
        ExecutionContext executionContext = ExecutionContext.get();
        if (executionContext != null)
        {
          ecID = executionContext.getECID();
        }

        debugStatements.add("Time: [" + System.nanoTime() + "] ECID: [" + ecID + "] Location: [" + location + "] " + message);
      }
      catch (Throwable t)
      {
        // Cannot recover. Swallow exception.
      }
  }

  public void err(String location, Object message)
  {
    log(location, message);
  }

 /**
  * Sync add operations on the stop watches container. 
  */
 public synchronized void addStopwatch(Stopwatch stopwatch)
 {
   // The list's own lock too, which getEstimatedSize holds while it walks the list.
   synchronized(stopwatches)
   {
     stopwatches.add(stopwatch);
   }
 }

 public LinkedList<Stopwatch> getStopwatches()
 {
   return stopwatches;
 }

 /**
  * The cast holds because the constructor always creates a LinkedList. The live queue is returned,
  * not a copy.
  */
 public LinkedList<String> getDebugStatements()
 {
   return (LinkedList) debugStatements;
 }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Number of stopwatches: [").append(stopwatches.size()).append("]");
    buffer.append(" Number of debug statements: [").append(debugStatements.size()).append("]");

    return buffer.toString();
  }
}
