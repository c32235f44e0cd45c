// The example: it plays the host tracing framework, which does not run here. It loads the trace
// provider by class name, describes it, starts a trace for a user and stops it for an incident.
package example;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import oracle.as.management.tracing.TraceInfo;
import oracle.as.management.tracing.TraceProvider;
import oracle.as.management.tracing.TraceProviderInfo;
import oracle.as.management.tracing.TraceProviderParameterInfo;
import oracle.dfw.framework.DiagnosticsFramework;
import oracle.dfw.incident.Incident;

public final class HostExample
{
    /**
     * The provider is named by a string and created by reflection, so it needs a public
     * no-argument constructor and is reached only through TraceProvider.
     */
    private static final String PROVIDER_CLASS = "oracle.apps.appstrace.core.provider.AppsTraceProvider";

    private HostExample()
    {
    }

    /**
     * Arguments: locale, trace id, user id, incident id, incident directory, then any options as
     * NAME=value.
     */
    public static void main(String[] args) throws Exception
    {
        // Five positional arguments are required. With fewer, the usage line is printed and the
        // process exits with status 2 before any provider is loaded.
        if (args.length < 5)
        {
            System.err.println("usage: HostExample locale traceId userId incidentId incidentDirectory [OPTION=value ...]");
            System.exit(2);
        }
        TraceProvider provider =
            (TraceProvider)Class.forName(PROVIDER_CLASS).getDeclaredConstructor().newInstance();

        // The first argument is a language tag such as "de" or "en-US", and the provider describes
        // itself and its options in that locale.
        TraceProviderInfo info = provider.getTraceProviderInfo(Locale.forLanguageTag(args[0]));
        System.out.println("Provider: " + info.getName());
        System.out.println("Display name: " + info.getUserVisibleName());
        System.out.println("Description: " + info.getDescription());
        for (TraceProviderParameterInfo option : info.getParameterInfo())
        {
            System.out.println("Option " + option.getName() + " (" + option.getType() + ", default "
                               + option.getDefaultValue() + "): " + option.getUserVisibleName() + " - "
                               + option.getDescription());
        }

        Map<String, String> options = new HashMap<String, String>();
        // Options begin after the five positional arguments. A limit of 2 keeps any later '=' in
        // the value, so "A=b=c" maps A to "b=c". An argument with no '=' maps to the empty string.
        for (int i = 5; i < args.length; i++)
        {
            String[] pair = args[i].split("=", 2);
            options.put(pair[0], (pair.length > 1) ? pair[1] : "");
        }
        String traceId = args[1];
        // The trace is started for attribute USER_ID with the third argument as its value, and the
        // printed number is the provider's status code.
        System.out.println("startTracing: " + provider.startTracing(traceId, "USER_ID", args[2], Level.FINE, options));
        System.out.println("hasTraceData: " + provider.hasTraceData(traceId));

        // The incident carries an id and the directory stopTracing writes into; the provider
        // attaches what it writes there to that id.
        Incident incident = new Incident(args[3], args[4]);
        System.out.println("stopTracing: " + provider.stopTracing(new TraceInfo(traceId), incident));
        // The files are looked up by the same incident id, so any file the stop attached shows
        // here.
        System.out.println("Files attached to incident " + args[3] + ": "
                           + new DiagnosticsFramework().getIncidentManager().getIncidentFiles(args[3]));
    }
}
