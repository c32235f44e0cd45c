/*
 * Supplies the Brazilian Portuguese text. ResourceBundle.getBundle matches it only for a locale
 * with language pt and country BR; a plain pt or pt_PT locale finds no class here and drops to the
 * default-locale candidates, then to the English base.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_pt_BR extends ListResourceBundle implements AppsTraceMessageConstants {
    /**
     * All twelve keys are present, so the lookup never reaches the English parent for them.
     */
    static final Object[][] contents =  {
      { TRACE_PROVIDER_NAME, "Provedor da Função de Rastreamento de Aplicativos" }, 
      { TRACE_PROVIDER_DESC, "Esse Provedor da Função de Rastreamento rastreia a Camada ADF de Fusionapps (inclui informações sobre as atividades do Usuário, como também informações sobre o objeto de negócios)" }, 

      { TRACE_OPT_ADFBC, "Rastrear ADFBc" }, 
      { TRACE_OPT_CMPTREE, "Rastrear Árvore de Componentes" },
      { TRACE_OPT_SCOPES, "Rastrear Escopos" },
      { TRACE_OPT_LOGGERS, "Rastrear Loggers Java" },
      { TRACE_OPT_VERSION, "Rastrear Versões Jar Carregadas" },

      { TRACE_OPT_ADFBC_DESC, "Rastrear Camada ADFBc (incluindo AM,VO e modelo de dados)" }, 
      { TRACE_OPT_CMPTREE_DESC, "Rastrear Árvore de Componentes da Interface de Usuário" },
      { TRACE_OPT_SCOPES_DESC, "Rastrear Escopos" },
      { TRACE_OPT_LOGGERS_DESC, "Rastrear Loggers Trace (Rastrear todas as instruções configuradas de logger java filtradas pelo ECID)" },
      { TRACE_OPT_VERSION_DESC, "Rastrear informações de Versão para todos os jars referenciados por este rastreamento" }
    };

          /**
           * Returns the shared static table used by every instance.
           */
          public Object[][] getContents() {
              return contents;
          }
}
