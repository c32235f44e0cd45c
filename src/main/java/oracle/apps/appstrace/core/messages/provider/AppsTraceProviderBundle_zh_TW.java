/*
 * Supplies the Traditional Chinese (Taiwan) texts for the trace provider's name, its description
 * and its option labels. Java's ResourceBundle finds this class from the zh_TW suffix on
 * AppsTraceProviderBundle.
 */
package oracle.apps.appstrace.core.messages.provider;

import java.util.ListResourceBundle;

import oracle.apps.appstrace.core.messages.AppsTraceMessageConstants;

public class AppsTraceProviderBundle_zh_TW extends ListResourceBundle implements AppsTraceMessageConstants {
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Keys must match the ones AppsTraceProvider reads, such as PROVIDER_NAME and the TRC_ and
     * TRCOPT_ keys, and getContents hands out this same array.
     */
    static final Object[][] contents = 
        {
                {"PROVIDER_NAME", "應用程式追蹤提供者" }, 
                {"PROVIDER_DESC", "此「追蹤提供者」會追蹤 Fusionapps ADF 層 (包括使用者活動資訊及商業物件資訊)" },

                {"TRC_ADFBC", "追蹤 ADFBc" }, 
                {"TRC_CMPTREE", "追蹤元件樹狀結構" }, 
                {"TRC_SCOPES", "追蹤範圍" },
                {"TRC_LOGGERS", "追蹤 Java 日誌" },
                {"TRC_VERSION", "追蹤載入的 Jar 版本" },
                
                
                {"TRCOPT_ADFBC_DESC", "追蹤 ADFBc 層 (包含 AM、檢視物件及資料模型)" }, 
                {"TRCOPT_COMP_DESC", "追蹤使用者介面元件樹狀結構" }, 
                {"TRCOPT_SCOPES_DESC", "追蹤範圍" }, 
                {"TRCOPT_LOGGERS_DESC", "追蹤 Java 日誌 (追蹤所有由 ECID 篩選之設定的 Java 日誌敘述句)" }, 
                {"TRCOPT_VERSION_DESC", "追蹤所有由此追蹤參考之 Jar 的版本資訊" }
        };

}
