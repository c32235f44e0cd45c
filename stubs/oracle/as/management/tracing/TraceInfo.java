// Stand-in for the host tracing framework's API, which no package registry serves: what the
// framework knows of one running trace when it stops it.
package oracle.as.management.tracing;

public class TraceInfo
{
    private final String traceId;

    public TraceInfo(String traceId)
    {
        this.traceId = traceId;
    }

    public String getTraceId()
    {
        return traceId;
    }
}
