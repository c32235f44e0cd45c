/*
 * Supplies the French text for the provider name, its description and the five trace options, each
 * with a label and a longer description. ResourceBundle.getBundle picks it for fr locales such as
 * fr_FR or fr_CA, because neither has its own class in this package.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_fr extends ListResourceBundle implements AppsTraceMessageConstants {
  /**
   * All twelve keys of the base bundle appear here, so a French lookup never resolves through the
   * English parent. If a row were dropped, the English text would appear for that key with no
   * error.
   */
  static final Object[][] contents =  {
    { TRACE_PROVIDER_NAME, "Fournisseur de fonction de trace d'applications" }, 
    { TRACE_PROVIDER_DESC, "Ce fournisseur de fonction de trace génère une trace de la couche ADF d'applications Fusion (inclut les informations relatives à l'activité utilisateur et aux business objects)" }, 

    { TRACE_OPT_ADFBC, "Générer une trace pour ADFBC" }, 
    { TRACE_OPT_CMPTREE, "Générer une trace pour l'arborescence des composants" },
    { TRACE_OPT_SCOPES, "Générer une trace pour les portées" },
    { TRACE_OPT_LOGGERS, "Générer une trace pour les journaliseurs Java" },
    { TRACE_OPT_VERSION, "Générer une trace pour les versions de fichier JAR chargées" },

    { TRACE_OPT_ADFBC_DESC, "Générer une trace pour la couche ADFBC (module d'application, objet vue et modèle de données inclus)" }, 
    { TRACE_OPT_CMPTREE_DESC, "Générer une trace pour l'arborescence des composants de l'interface utilisateur" },
    { TRACE_OPT_SCOPES_DESC, "Générer une trace pour les portées" },
    { TRACE_OPT_LOGGERS_DESC, "Générer une trace pour les journaliseurs Java (générer une trace pour les instructions de tous les journaliseurs Java configurés filtrées par ECID)" },
    { TRACE_OPT_VERSION_DESC, "Générer une trace pour les informations de version de tous les fichiers JAR référencés par cette fonction de trace" }
  };

        /**
         * ListResourceBundle calls this to build its key lookup; application code fetches values
         * through getString.
         */
        public Object[][] getContents() {
            return contents;
        }
}
