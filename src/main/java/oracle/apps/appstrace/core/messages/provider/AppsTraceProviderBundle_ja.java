/*
 * Supplies the Japanese text for the provider. ResourceBundle.getBundle chooses it when the
 * locale's language is ja, for example ja_JP.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_ja extends ListResourceBundle implements AppsTraceMessageConstants {
    /**
     * Holds all twelve keys, so no Japanese lookup falls back to the English base class. Every
     * value is a String, which getString casts each value to.
     */
    static final Object[][] contents =  {
      { TRACE_PROVIDER_NAME, "Appsトレース・プロバイダ" }, 
      { TRACE_PROVIDER_DESC, "このトレース・プロバイダはFusionapps ADFレイヤーをトレースします(ユーザー・アクティビティ情報およびビジネス・オブジェクト情報を含む)" }, 

      { TRACE_OPT_ADFBC, "ADFBcのトレース" }, 
      { TRACE_OPT_CMPTREE, "コンポーネント・ツリーのトレース" },
      { TRACE_OPT_SCOPES, "トレース・スコープ" },
      { TRACE_OPT_LOGGERS, "Javaログ出力のトレース" },
      { TRACE_OPT_VERSION, "ロード済JARバージョンのトレース" },

      { TRACE_OPT_ADFBC_DESC, "ADFBcレイヤーのトレース(AM、VOおよびデータ・モデルを含む)" }, 
      { TRACE_OPT_CMPTREE_DESC, "ユーザー・インタフェース・コンポーネント・ツリーのトレース" },
      { TRACE_OPT_SCOPES_DESC, "トレース・スコープ" },
      { TRACE_OPT_LOGGERS_DESC, "Javaログ出力のトレース(ECIDによってフィルタ処理されたすべての構成済Javaログ出力文をトレースします)" },
      { TRACE_OPT_VERSION_DESC, "このトレースによって参照されるすべてのJARのバージョン情報をトレースします" }
    };

          /**
           * Gives ListResourceBundle the rows it turns into its key-to-value lookup.
           */
          public Object[][] getContents() {
              return contents;
          }
}
