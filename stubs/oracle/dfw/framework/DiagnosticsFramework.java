// Stand-in for the host's diagnostics framework, which no package registry serves: it hands out
// the one incident manager of this JVM, whichever instance is asked.
package oracle.dfw.framework;

import oracle.dfw.incident.IncidentManager;

public class DiagnosticsFramework
{
    private static final IncidentManager INCIDENT_MANAGER = new IncidentManager();

    public IncidentManager getIncidentManager()
    {
        return INCIDENT_MANAGER;
    }
}
