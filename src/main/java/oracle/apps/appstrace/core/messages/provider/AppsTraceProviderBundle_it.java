/*
 * Supplies the Italian text for the trace provider. ResourceBundle.getBundle uses it for locales
 * whose language is it, and the keys come from AppsTraceMessageConstants through the implements
 * clause.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_it extends ListResourceBundle implements AppsTraceMessageConstants {
    /**
     * The option-name rows and the description rows form two groups of five, linked by paired
     * constants such as TRACE_OPT_SCOPES and TRACE_OPT_SCOPES_DESC.
     */
    static final Object[][] contents =  {
      { TRACE_PROVIDER_NAME, "Provider trace delle applicazioni" }, 
      { TRACE_PROVIDER_DESC, "Questo provider esegue il trace del livello ADF di Fusion Applications (include informazioni sull'attività utente e sui business object)" }, 

      { TRACE_OPT_ADFBC, "Trace di ADFBc" }, 
      { TRACE_OPT_CMPTREE, "Trace della struttura di componenti" },
      { TRACE_OPT_SCOPES, "Trace degli ambiti" },
      { TRACE_OPT_LOGGERS, "Trace dei logger Java" },
      { TRACE_OPT_VERSION, "Trace delle versioni JAR caricate" },

      { TRACE_OPT_ADFBC_DESC, "Trace del livello ADFBc (compresi AM, VO e modello di dati)" }, 
      { TRACE_OPT_CMPTREE_DESC, "Trace della struttura di componenti dell'interfaccia utente" },
      { TRACE_OPT_SCOPES_DESC, "Trace degli ambiti" },
      { TRACE_OPT_LOGGERS_DESC, "Trace dei logger Java (trace di tutte le istruzioni dei logger Java configurati, filtrate per ECID)" },
      { TRACE_OPT_VERSION_DESC, "Informazioni sul trace delle versioni per tutti i file JAR a cui fa riferimento questo trace" }
    };

          /**
           * Returns the static table itself rather than a copy, so all instances share one set of
           * rows.
           */
          public Object[][] getContents() {
              return contents;
          }
}
