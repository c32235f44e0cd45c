package oracle.apps.appstrace.core.utilities;

import java.util.logging.Level;

import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.dfw.framework.DiagnosticsFramework;
import oracle.dfw.incident.Incident;
import oracle.dfw.incident.IncidentManager;

/**
 * Helper for working with Incidents.
 *
 * Note that all the methods of this class are static because this class
 * is a 'helper' class; therefore, there is no reason to create an instance
 * of this class.
 */

public class IncidentHelper
{
  /**
   * Prevent anyone from creating an instance of this class.
   */
  private IncidentHelper()
  {
      // No-op
  }

  /**
   * Attaches the file specified by 'fileName' to the given Incident.
   *
   * @param incident
   */
  public static void attachFilesToIncident(Incident incident, String fileName)
    throws Exception
  {
    // A null incident or a blank file name is ignored without error.
    if((fileName == null) || (fileName.trim().equals("")) || (incident == null))
      {

        return;
      }

    // Failures are logged at SEVERE and never thrown to the caller, even though the method
    // declares Exception.
    try
      {
        String incidentId = incident.getIncidentId();

        DiagnosticsFramework dfw = new DiagnosticsFramework();
        IncidentManager imgr = dfw.getIncidentManager();

        imgr.addIncidentFile(incidentId, new String[]{fileName});
      }
    catch(Exception ex)
      {
        AppsTraceLogger.log(IncidentHelper.class.getSimpleName(),
                            "attachFilesToIncident", "An exception occurred while attaching files to incident", ex, Level.SEVERE);
      }
    }
}
