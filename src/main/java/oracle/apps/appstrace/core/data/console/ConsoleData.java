package oracle.apps.appstrace.core.data.console;

/**
 * The standard out of one request. Capturing it is disabled in this version, so the object holds
 * nothing; the console view still locks on it, as it does on the other data of a request.
 */
public final class ConsoleData
{
    /**
     * Only the object header is counted, since nothing is captured.
     */
    public long getEstimatedSize()
    {
        // object
        return 8L;
    }
}
