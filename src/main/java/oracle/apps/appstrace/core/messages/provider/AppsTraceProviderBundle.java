/*
 * Supplies the English text and acts as the base bundle: ResourceBundle.getBundle falls back to it
 * when no class exists for the requested locale, and the locale classes in this package use it as
 * the parent for any key they lack.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle extends ListResourceBundle implements AppsTraceMessageConstants {
  /**
   * Twelve key and value rows: the provider name and description, then five option names, then
   * their five descriptions.
   */
  static final Object[][] contents =  {
    { TRACE_PROVIDER_NAME, "Apps Trace Provider" }, 
    { TRACE_PROVIDER_DESC, "This Trace Provider traces the Fusionapps ADF Layer (includes User activity information as well as the business object information)" }, 

    { TRACE_OPT_ADFBC, "Trace ADFBc" }, 
    { TRACE_OPT_CMPTREE, "Trace Component Tree" },
    { TRACE_OPT_SCOPES, "Trace Scopes" },
    { TRACE_OPT_LOGGERS, "Trace Java Loggers" },
    { TRACE_OPT_VERSION, "Trace Loaded Jar Versions" },

    { TRACE_OPT_ADFBC_DESC, "Trace ADFBc Layer (including AM,VO, and data model)" }, 
    { TRACE_OPT_CMPTREE_DESC, "Trace User Interface Component Tree" },
    { TRACE_OPT_SCOPES_DESC, "Trace Scopes" },
    { TRACE_OPT_LOGGERS_DESC, "Trace Java Loggers (Trace all configured java logger statements filtered by ECID)" },
    { TRACE_OPT_VERSION_DESC, "Trace Version information for all jars referenced by this trace" }
  };

  public Object[][] getContents() {
        return contents;
      }
}
