// Stand-in for the host tracing framework's API, which no package registry serves: the interface
// through which the framework calls a trace provider that it has loaded.
package oracle.as.management.tracing;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import oracle.dfw.incident.Incident;

public interface TraceProvider
{
    String getName();

    TraceProviderInfo getTraceProviderInfo(Locale locale);

    boolean hasTraceData(String traceId);

    boolean isEnabled();

    void setEnabled(boolean enabled) throws Exception;

    int startTracing(String traceId, String attrName, String attrVal, Level level,
                     Map<String, String> options) throws Exception;

    int stopTracing(TraceInfo traceInfo, Incident incident) throws Exception;

    int stopTracing(String traceId) throws Exception;

    String writeTrace(String traceId, String incidentDirectory) throws Exception;
}
