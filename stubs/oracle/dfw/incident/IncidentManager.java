// Stand-in for the host's incident store, which no package registry serves: it records, in
// memory, the files attached to each incident.
package oracle.dfw.incident;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncidentManager
{
    private final Map<String, List<String>> filesByIncident = new HashMap<String, List<String>>();

    public synchronized void addIncidentFile(String incidentId, String[] files)
    {
        List<String> attached = filesByIncident.get(incidentId);
        if (attached == null)
        {
            attached = new ArrayList<String>();
            filesByIncident.put(incidentId, attached);
        }
        attached.addAll(Arrays.asList(files));
    }

    /**
     * The files attached to the incident so far, in the order they came; empty for an unknown id.
     */
    public synchronized List<String> getIncidentFiles(String incidentId)
    {
        List<String> attached = filesByIncident.get(incidentId);
        return (attached == null) ? new ArrayList<String>() : new ArrayList<String>(attached);
    }
}
