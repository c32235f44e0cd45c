package oracle.apps.appstrace.core.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for turning model objects into text for the report.
 */
public final class ModelUtilities
{
    private ModelUtilities()
    {
    }

    /**
     * Returns the throwable's stack trace as printStackTrace writes it, causes included.
     */
    public static String convertThrowableToString(Throwable throwable)
    {
        StringWriter writer = new StringWriter();
        // A PrintWriter built on a Writer adds no buffer of its own, so the text is already in
        // writer without a flush.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
