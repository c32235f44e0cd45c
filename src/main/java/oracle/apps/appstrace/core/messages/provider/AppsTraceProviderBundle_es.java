/*
 * Supplies the Spanish text for the trace provider. ResourceBundle.getBundle chooses it for any
 * locale whose language is es, and the English base class is its parent.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_es extends ListResourceBundle implements AppsTraceMessageConstants {
    /**
     * Each row pairs a key from AppsTraceMessageConstants with its Spanish value.
     * ListResourceBundle finds rows by key, so their order here has no effect.
     */
    static final Object[][] contents =  {
      { TRACE_PROVIDER_NAME, "Proveedor de Rastreo de Aplicaciones" }, 
      { TRACE_PROVIDER_DESC, "Este proveedor de rastreo rastrea la capa ADF de las aplicaciones Fusion (incluye información sobre actividad del usuario así como sobre el objeto de negocio)" }, 

      { TRACE_OPT_ADFBC, "Rastrear ADFBc" }, 
      { TRACE_OPT_CMPTREE, "Rastrear Árbol de Componentes" },
      { TRACE_OPT_SCOPES, "Rastrear Ámbitos" },
      { TRACE_OPT_LOGGERS, "Rastrear Registradores de Java" },
      { TRACE_OPT_VERSION, "Rastrear Versiones de Jar Cargadas" },

      { TRACE_OPT_ADFBC_DESC, "Rastrear la capa ADFBc (incluidos AM,VO y el modelo de datos)" }, 
      { TRACE_OPT_CMPTREE_DESC, "Rastrear el árbol de componentes de la interfaz de usuario" },
      { TRACE_OPT_SCOPES_DESC, "Rastrear Ámbitos" },
      { TRACE_OPT_LOGGERS_DESC, "Rastrear registradores de Java (rastrear todas las sentencias configuradas de registrador de Java filtradas por ECID)" },
      { TRACE_OPT_VERSION_DESC, "Rastrear la información de versión de todas las instancias de jar a las que se hace referencia en este rastreo" }
    };

          /**
           * Returns the shared static array, so every instance of this bundle serves the same
           * rows.
           */
          public Object[][] getContents() {
              return contents;
          }
}
