/*
 * Supplies the Simplified Chinese text. ResourceBundle.getBundle loads it only for the zh_CN
 * locale; zh_TW or plain zh finds no matching class here.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_zh_CN extends ListResourceBundle implements AppsTraceMessageConstants {
    /**
     * Maps each of the twelve shared keys to its Chinese value. A key left out would resolve
     * through the English parent instead.
     */
    static final Object[][] contents =  {
      { TRACE_PROVIDER_NAME, "应用程序跟踪提供程序" }, 
      { TRACE_PROVIDER_DESC, "此跟踪提供程序将跟踪 Fusionapps ADF 层 (包括用户活动信息以及业务对象信息)" }, 

      { TRACE_OPT_ADFBC, "跟踪 ADFBc" }, 
      { TRACE_OPT_CMPTREE, "跟踪组件树" },
      { TRACE_OPT_SCOPES, "跟踪范围" },
      { TRACE_OPT_LOGGERS, "跟踪 Java 日志记录程序" },
      { TRACE_OPT_VERSION, "跟踪加载的 Jar 版本" },

      { TRACE_OPT_ADFBC_DESC, "跟踪 ADFBc 层 (包括 AM,VO, 和数据模型)" }, 
      { TRACE_OPT_CMPTREE_DESC, "跟踪用户界面组件树" },
      { TRACE_OPT_SCOPES_DESC, "跟踪范围" },
      { TRACE_OPT_LOGGERS_DESC, "跟踪 Java 日志记录程序 (跟踪按 ECID 过滤的所有已配置的 java 日志记录程序语句)" },
      { TRACE_OPT_VERSION_DESC, "跟踪由此跟踪引用的所有 jars 的版本信息" }
    };

          /**
           * Hands ListResourceBundle the rows behind every lookup.
           */
          public Object[][] getContents() {
              return contents;
          }
}
