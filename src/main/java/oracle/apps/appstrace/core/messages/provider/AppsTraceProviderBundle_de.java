/*
 * Supplies the German text. ResourceBundle.getBundle picks it for any locale whose language is de;
 * for de_DE it finds no de_DE class and settles on this one.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_de extends ListResourceBundle implements AppsTraceMessageConstants {
  /**
   * Carries the same twelve keys as the base bundle, so no German lookup falls through to the
   * English text.
   */
  static final Object[][] contents =  {
    { TRACE_PROVIDER_NAME, "Apps-Traceprovider" }, 
    { TRACE_PROVIDER_DESC, "Mit diesem Traceprovider wird das ADF-Layer der Fusion-Apps getraced (einschließlich Informationen zur Benutzeraktivität und zum Geschäftsobjekt)" }, 

    { TRACE_OPT_ADFBC, "ADFBc tracen" }, 
    { TRACE_OPT_CMPTREE, "Komponentenbaum tracen" },
    { TRACE_OPT_SCOPES, "Geltungsbereiche tracen" },
    { TRACE_OPT_LOGGERS, "Java Logger tracen" },
    { TRACE_OPT_VERSION, "Geladene JAR-Versionen tracen" },

    { TRACE_OPT_ADFBC_DESC, "ADFBc-Layer (einschließlich AM, VO und Datenmodell) tracen" }, 
    { TRACE_OPT_CMPTREE_DESC, "Komponentenbaum der Benutzeroberfläche tracen" },
    { TRACE_OPT_SCOPES_DESC, "Geltungsbereiche tracen" },
    { TRACE_OPT_LOGGERS_DESC, "Java Logger tracen (tracen Sie alle von ECID gefilterten konfigurierten Java Logger-Anweisungen)" },
    { TRACE_OPT_VERSION_DESC, "Versionsinformationen für alle von diesem Trace referenzierten JAR-Dateien tracen" }
  };

        /**
         * Each row must be a non-null key followed by a non-null value, or ListResourceBundle
         * throws NullPointerException when it builds its lookup.
         */
        public Object[][] getContents() {
            return contents;
        }
}
