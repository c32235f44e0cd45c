// Stand-in for the host tracing framework's API, which no package registry serves: the kind of
// value a trace option takes.
package oracle.as.management.tracing;

public enum TraceProviderParameterType
{
    BOOLEAN
}
