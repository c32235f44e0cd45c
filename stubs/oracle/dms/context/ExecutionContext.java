// Stand-in for the host's execution context, which no package registry serves: the ECID and the
// values that travel with the work done on one thread.
package oracle.dms.context;

import java.util.HashMap;
import java.util.Map;

public class ExecutionContext
{
    private static final ThreadLocal<ExecutionContext> CURRENT = new ThreadLocal<ExecutionContext>();

    private final String ecid;
    private final Map<String, String> values;

    public ExecutionContext(String ecid, Map<String, String> values)
    {
        this.ecid = ecid;
        this.values = new HashMap<String, String>(values);
    }

    /**
     * The current thread's context, or null when it has none.
     */
    public static ExecutionContext get()
    {
        return CURRENT.get();
    }

    /**
     * Makes the context the current thread's; null leaves the thread without one.
     */
    public static void set(ExecutionContext context)
    {
        if (context == null)
        {
            CURRENT.remove();
        }
        else
        {
            CURRENT.set(context);
        }
    }

    public String getECID()
    {
        return ecid;
    }

    public String getValue(String key)
    {
        return values.get(key);
    }
}
