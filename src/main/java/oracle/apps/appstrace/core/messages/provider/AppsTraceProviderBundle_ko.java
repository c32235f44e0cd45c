/*
 * Supplies the Korean text for the trace provider. ResourceBundle.getBundle returns it for locales
 * whose language is ko, with the English class as its parent.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_ko extends ListResourceBundle implements AppsTraceMessageConstants {
    /**
     * Has the same twelve keys as every other bundle in this package, each mapped to a Korean
     * string.
     */
    static final Object[][] contents =  {
      { TRACE_PROVIDER_NAME, "응용 프로그램 추적 제공자" }, 
      { TRACE_PROVIDER_DESC, "이 추적 제공자는 사용자 작업 및 비즈니스 개체 정보를 포함하는 Fusionapps ADF 층을 추적합니다." }, 

      { TRACE_OPT_ADFBC, "ADFBc 추적" }, 
      { TRACE_OPT_CMPTREE, "구성 요소 트리 추적" },
      { TRACE_OPT_SCOPES, "범위 추적" },
      { TRACE_OPT_LOGGERS, "Java 로거 추적" },
      { TRACE_OPT_VERSION, "로드된 Jar 버전 추적" },

      { TRACE_OPT_ADFBC_DESC, "ADFBc 층 추적(AM, VO 및 데이터 모델 포함)" }, 
      { TRACE_OPT_CMPTREE_DESC, "사용자 인터페이스 구성 요소 트리 추적" },
      { TRACE_OPT_SCOPES_DESC, "범위 추적" },
      { TRACE_OPT_LOGGERS_DESC, "Java 로거 추적(ECID로 필터링된 구성된 모든 Java 로거 명령문 추적)" },
      { TRACE_OPT_VERSION_DESC, "이 추적에서 참조하는 모든 Jar에 대한 버전 정보 추적" }
    };

          /**
           * Supplies the rows ListResourceBundle reads to answer getString calls.
           */
          public Object[][] getContents() {
              return contents;
          }
}
