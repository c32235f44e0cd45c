// Stand-in for the host's incident store, which no package registry serves: one incident, with
// the directory where its files are kept.
package oracle.dfw.incident;

public class Incident
{
    private final String incidentId;
    private final String incidentDirectory;

    public Incident(String incidentId, String incidentDirectory)
    {
        this.incidentId = incidentId;
        this.incidentDirectory = incidentDirectory;
    }

    public String getIncidentId()
    {
        return incidentId;
    }

    public String getIncidentDirectory()
    {
        return incidentDirectory;
    }
}
