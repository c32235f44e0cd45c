package oracle.apps.appstrace.core.data;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.appstrace.core.data.adfbc.ADFBCData;
import oracle.apps.appstrace.core.data.client.RUEIData;
import oracle.apps.appstrace.core.data.client.RichClientData;
import oracle.apps.appstrace.core.data.comptree.ComponentTreeData;
import oracle.apps.appstrace.core.data.console.ConsoleData;
import oracle.apps.appstrace.core.data.event.EventData;
import oracle.apps.appstrace.core.data.lifecycle.LifecycleData;
import oracle.apps.appstrace.core.data.log.LogData;
import oracle.apps.appstrace.core.data.memory.MemoryData;
import oracle.apps.appstrace.core.data.scope.ScopeData;
import oracle.apps.appstrace.core.timing.Stopwatch;
import oracle.apps.appstrace.core.timing.TimeInterval;
import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * Encapsulates all of the information collected during a single sequential web
 * page request.
 */
public final class RequestData
{
    /** The class responsible for servicing the data concerning the lifecycle
     * of an ADF web page. */
    private LifecycleData lifecycleData;
    
    /** The class responsible for servicing the data concerning the scope
     * variables of an ADF web page. */
    private ScopeData scopeData;
    
    /** The class responsible for servicing the data concerning the
     * user interface components of an ADF web page. */
    private ComponentTreeData componentTreeData;
    
    /** The class responsible for servicing the data concerning the
     * ADF Business Components used by an ADF web page. */
    private ADFBCData adfbcData;
    
    /** The class responsible for servicing the data concerning the
     * events. */
    private EventData eventData;
    
    /** The class responsible for servicing the data concerning the
     * logs. */
    private LogData logData;
    
    /** The class responsible for servicing the data concerning the
     * output by the console. */
    private ConsoleData consoleData;
    
    /** The class responsible for servicing the data concerning the
     * diagnostic memory values. */
    private MemoryData memoryData;
    
    /** The class responsible for servicing the data concerning the
     * rich client. */
    private RichClientData richClientData;
    
    /**
     * The ADFBC data captured before the apply request values stage.
     */
    private ADFBCData adfbcBeforeApplyRequestValuesData;
    
    /** The ECID that represents this single web page request across multiple
     * tiers. */
    private String ecID;
    
    /** The number of exceptions counted for this request. */
    private long numExceptions;
    
    /** The size of the response that is sent to the browser. */
    private long responseSize;
    
    /** The TimeInterval duration of the server-side processing of this
     * request. */
    private TimeInterval serverTime;
    
    /** Metadata strings collected for this request */
    private ArrayList<String> requestMetadata;
    
    /** The files that were uploaded during a web page request. */
    private ArrayList<File> files;
    
    /** Components or runnables that can be started/stopped and whose time
     * is recorded. */
    private ArrayList<Stopwatch> stopwatches;
    
    /** RUEI data. */
    private RUEIData rueiData;
    
    /** The session ID associated with this request. */
    private String jsessionId = "";
    
    /**
     * Constructor for the data object representing a single sequential web
     * page request and its subsequent HTTP requests.
     * @param ecID The ECID of an ADF web page request.
     */
    public RequestData(String ecID)
    {
        lifecycleData = new LifecycleData();
        scopeData = new ScopeData();
        componentTreeData = new ComponentTreeData();
        adfbcData = new ADFBCData();
        eventData = new EventData();
        logData = new LogData();
        consoleData = new ConsoleData();
        memoryData = new MemoryData();
        richClientData = new RichClientData();
        adfbcBeforeApplyRequestValuesData = new ADFBCData();
        requestMetadata = new ArrayList<String>();
        files = new ArrayList<File>();
        stopwatches = new ArrayList<Stopwatch>();
        rueiData = new RUEIData();
        // A null ECID is accepted. toString then shows "null", and the size estimate passes null
        // to SizeEstimator.
        this.ecID = ecID;
        numExceptions = 0L;
        responseSize = 0L;
        // The server time stays null until setServerTime is called, and getServerTime reports it
        // as unknown.
        serverTime = null;
    }
    
    /**
     * Returns the size of the response.
     * @return The size of the response.
     */
    public synchronized long getResponseSize()
    {
        return responseSize;
    }
    
    /**
     * Sets the size of the response.
     * @param responseSize The size of the response.
     */
    public synchronized void setResponseSize(long responseSize)
    {
        this.responseSize = responseSize;
    }
    
    /**
     * Returns the time taken server-side to process the request.
     * @return The time taken server-side to process the request, or
     * null if the time taken to handle this request is still not known.
     */
    public synchronized TimeInterval getServerTime()
    {
        return serverTime;
    }

    /**
     * Sets the time taken server-side to process the request.
     * @param serverTime The time interval of server processing of this
     * request/response.
     */
    public synchronized void setServerTime(TimeInterval serverTime)
    {
        this.serverTime = serverTime;
    }
    
    /**
     * Adds the given stopwatch to this object's iteratable collection
     * of stopwatches.
     * @param stopwatch The stopwatch to add.
     */
    public void addStopwatch(Stopwatch stopwatch)
    {
        // Access to the list is synchronized on the list itself. Callers that iterate the list
        // returned by getStopwatches, getFiles or getRequestMetadata must lock the same object to
        // stay consistent with these methods.
        synchronized(stopwatches)
        {
            stopwatches.add(stopwatch);
        }
    }
    
    /**
     * Returns the list of Stopwatches used to time things.
     * @return The list of Stopwatches used to time things.
     */
    public ArrayList<Stopwatch> getStopwatches()
    {
        return stopwatches;
    }
    
    /**
     * Adds the given file to this object's collection of files.
     * @param file The file to add.
     */
    public void addFile(File file)
    {
        synchronized(files)
        {
            files.add(file);
        }
    }
    
    /**
     * Removes the index from this object's collection of files.
     * @param index The index of the file to remove from the
     * collection of files, where 0 represents the first
     * element added to the list.
     */
    public void removeFile(int index)
    {
        synchronized(files)
        {
            // This removes by position, so the index follows the order of addition and shifts
            // after each removal. An index out of range throws IndexOutOfBoundsException.
            files.remove(index);
        }
    }
    
    /**
     * Returns the file at the given position in this object's
     * collection of files.
     * @param index The position of the file to retrieve,
     * where 0 represents the first element added to the list.
     * @return The file at the given position.
     */
    public File getFile(int index)
    {
        synchronized(files)
        {
            return files.get(index);
        }
    }
    
    /**
     * Removes all of the files in this object's collection of files.
     */
    public void removeAllFiles()
    {
        synchronized(files)
        {
            files.clear();
        }
    }
    
    /**
     * Returns the number of files in this object's collection of files.
     * @return The number of files in this object's collection of files.
     */
    public int getNumFiles()
    {
        int numFiles = 0;
        synchronized(files)
        {
            numFiles = files.size();
        }
        return numFiles;
    }
    
    /**
     * Returns the list of files in this object's collection of files.
     * @return The list of files in this object's collection of files.
     */
    public ArrayList<File> getFiles()
    {
        return files;
    }
    
    /**
     * Returns the ECID of this web page request.  This ID
     * uniquely identifies a single web page request sequence (that may consist
     * of more than one HTTP request).
     * @return The ECID of this web page request.
     */
    public String getECID()
    {
        return ecID;
    }
    
    /**
     * Increments the number of exceptions that happen during the web page
     * request.
     */
    public synchronized void incrementNumExceptions()
    {
        numExceptions++;
    }
    
    /**
     * Returns the number of exceptions that happened during the lifetime of
     * the web page request represented by an ECID.
     * @return The number of exceptions that happened during the lifetime of
     * the web page request represented by an ECID.
     */
    public synchronized long getNumExceptions()
    {
        return numExceptions;
    }
    
    /**
     * Adds the given information as a String to request metadata kept on the
     * HTTP request.
     * @param information The information to add as a String to request metadata
     * kept on the HTTP request.
     */
    public void addRequestMetadata(String information)
    {
        synchronized(requestMetadata)
        {
            requestMetadata.add(information);
        }
    }
    
    /**
     * Removes all of the metadata stored in the list.
     */
    public void removeMetadata()
    {
        synchronized(requestMetadata)
        {
            requestMetadata.clear();
        }
    }
    
    /**
     * Returns an object that performs operations on the lifecycle data
     * set of a web page.
     * @return A class encapsulating operation on the lifecycle of a web page.
     */
    public LifecycleData getLifecycleData()
    {
        return lifecycleData;
    }
    
    /**
     * Returns an object that performs operations on the scope data
     * set of a web page.
     * @return A class encapsulating operation on the scopes of a web page.
     */
    public ScopeData getScopeData()
    {
        return scopeData;
    }
    
    /**
     * Returns an object that performs operations on the component tree data
     * set of a web page.
     * @return A class encapsulating operation on the component tree of a web
     * page.
     */
    public ComponentTreeData getComponentTreeData()
    {
        return componentTreeData;
    }
    
    /**
     * Returns an object that performs operations on the ADF BC data
     * set of a web page request.
     * @return A class encapsulating operation on the ADF BC data of a web page.
     */
    public ADFBCData getADFBCData()
    {
        return adfbcData;
    }
    
    /**
     * Returns an object that performs operations on the event data
     * set of a web page request.
     * @return A class encapsulating operation on the event data of a web page.
     */
    public EventData getEventData()
    {
        return eventData;
    }
    
    /**
     * Returns an object that performs operations on the log data
     * set of a web page request.
     * @return A class encapsulating operation on the log data of a web page.
     */
    public LogData getLogData()
    {
        return logData;
    }
    
    /**
     * Returns an object that performs operations on the console data
     * set of a web page request.
     * @return A class encapsulating operation on the console data of a web
     * page.
     */
    public ConsoleData getConsoleData()
    {
        return consoleData;
    }
    
    /**
     * Returns an object that performs operations on the memory data set of a
     * web page request.
     * @return A class encapsulating operation on the memory data of a web page.
     */
    public MemoryData getMemoryData()
    {
        return memoryData;
    }
    
    /**
     * Returns an object that performs operations on the rich client data set of
     * a web page request.
     * @return A class encapsulating operation on the rich client data of a web 
     * page.
     */
    public RichClientData getRichClientData()
    {
        return richClientData;
    }
    
    /**
     * Returns an iteratable data structure of information stored in the 
     * HTTP request metadata structure.
     * @return An iteratable data structure of information stored in the HTTP
     * request metadata structure.
     */
    public ArrayList<String> getRequestMetadata()
    {
        return requestMetadata;
    }
    
    /**
     * Returns the ADFBC data captured before the APPLY_REQUEST_VALUES stage.
     * @return The ADFBC data captured before the APPLY_REQUEST_VALUES stage.
     */
    public ADFBCData getADFBCBeforeApplyRequestValuesData()
    {
        return adfbcBeforeApplyRequestValuesData;
    }
    
    /**
     * Returns the string that contains the ECID of this class and the
     * number of exceptions and the number of files uploaded.
     * @return The string that contains the ECID of this class and the
     * number of exceptions and the number of files uploaded.
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ECID: [").append(ecID).append("]");
        buffer.append(" Number of exceptions: [").append(numExceptions)
            .append("]");
        // This reads without holding the files lock or this object's monitor, so the counts may be
        // out of date if other threads are changing them.
        buffer.append(" Number of stored files: [").append(files.size())
            .append("]");
        return buffer.toString();
    }
    
    // 64-bit machine.
    public long getEstimatedSize()
    {
        // This is an estimate for a 64-bit JVM. Each field adds an 8-byte reference, plus the
        // estimated size of the object when it is not null.
        long size = 0L;
        // lifecycleData
        if(lifecycleData != null)
        {
            size += lifecycleData.getEstimatedSize();
        }
        size += 8L;
        // scopeData
        if(scopeData != null)
        {
            size += scopeData.getEstimatedSize();
        }
        size += 8L;
        // componentTreeData
        if(componentTreeData != null)
        {
            size += componentTreeData.getEstimatedSize();
        }
        size += 8L;
        // adfbcData
        if(adfbcData != null)
        {
            size += adfbcData.getEstimatedSize();
        }
        size += 8L;
        // eventData
        if(eventData != null)
        {
            // Event data counts only a fixed 4 bytes, not its own estimated size.
            size += 4L;
        }
        size += 8L;
        // logData
        if(logData!= null)
        {
            size += logData.getEstimatedSize();
        }
        size += 8L;
        // consoleData
        if(consoleData != null)
        {
            size += consoleData.getEstimatedSize();
        }
        size += 8L;
        // memoryData
        if(memoryData != null)
        {
            size += memoryData.getEstimatedSize();
        }
        size += 8L;
        // richClientData
        if(richClientData != null)
        {
            size += richClientData.getEstimatedSize();
        }
        size += 8L;
        // rueiData
        if(rueiData != null)
        {
            size += rueiData.getEstimatedSize();
        }
        size += 8L;
        // adfbcBeforeApplyRequestValuesData
        if(adfbcBeforeApplyRequestValuesData != null)
        {
            size += adfbcBeforeApplyRequestValuesData.getEstimatedSize();
        }
        size += 8L;
        
        // requestMetadata
        if(requestMetadata != null)
        {
            // The lock is held while iterating, so concurrent addRequestMetadata calls cannot
            // cause a ConcurrentModificationException. The 48 is the ArrayList overhead.
            synchronized(requestMetadata)
            {
                Iterator<String> reqMetaIter = requestMetadata.iterator();
                while(reqMetaIter.hasNext())
                {
                    size += SizeEstimator.getEstimatedSize(reqMetaIter.next());
                }
                size += 48L;
            }
        }
        size += 8L;
        
        // stopwatches
        if(stopwatches != null)
        {
            synchronized(stopwatches)
            {
                Iterator<Stopwatch> swIter = stopwatches.iterator();
                while(swIter.hasNext())
                {
                    Stopwatch sw = swIter.next();
                    size += sw.getEstimatedSize();
                }
                size += 48L;
            }
        }
        size += 8L;
        
        // files (won't count the contents)
        size += 8L;
        
        // serverTime
        if(serverTime != null)
        {
            size += serverTime.getEstimatedSize();
        }
        size += 8L;
        
        // ecID
        size += SizeEstimator.getEstimatedSize(ecID);
        // This is the reference to the ECID string, separate from the string's own estimated size
        // above.
        size += 8L;
        
        // numExceptions
        size += 8L;
        
        return size;
    }

    public RUEIData getRueiData()
    {
        return rueiData;
    }

    public void setJsessionId(String jsessionId)
    {
        // This is not synchronized, unlike the other setters, and it accepts null, which
        // overwrites the initial empty string.
        this.jsessionId = jsessionId;
    }

    public String getJsessionId()
    {
        return jsessionId;
    }
}
