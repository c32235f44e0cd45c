// Stand-in for the host tracing framework's API, which no package registry serves: a provider's
// description as the framework shows it.
package oracle.as.management.tracing;

import java.util.List;

public class TraceProviderInfo
{
    private String name;
    private String userVisibleName;
    private String description;
    private List<TraceProviderParameterInfo> parameterInfo;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUserVisibleName()
    {
        return userVisibleName;
    }

    public void setUserVisibleName(String userVisibleName)
    {
        this.userVisibleName = userVisibleName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public List<TraceProviderParameterInfo> getParameterInfo()
    {
        return parameterInfo;
    }

    public void setParameterInfo(List<TraceProviderParameterInfo> parameterInfo)
    {
        this.parameterInfo = parameterInfo;
    }
}
