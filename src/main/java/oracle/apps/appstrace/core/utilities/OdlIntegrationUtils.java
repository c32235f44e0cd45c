/*
 * Looks up the value stored under the ODL_TRACE_ID key in an execution context; a null context
 * yields an empty string.
 */
package oracle.apps.appstrace.core.utilities;

import oracle.dms.context.ExecutionContext;

public class OdlIntegrationUtils
{

  public OdlIntegrationUtils()
  {

  }

  public static final String ODL_TRACE_ID = "ODL_TRACE_ID";

  public static String geTraceId(ExecutionContext ctx)
  {
    if ( ctx == null)
    {
      return "";
    }
    return ctx.getValue(ODL_TRACE_ID);
  }
}
