// Stand-in for the host tracing framework's API, which no package registry serves: one trace
// option that a provider offers.
package oracle.as.management.tracing;

public class TraceProviderParameterInfo
{
    private String name;
    private TraceProviderParameterType type;
    private String defaultValue;
    private String userVisibleName;
    private String description;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public TraceProviderParameterType getType()
    {
        return type;
    }

    public void setType(TraceProviderParameterType type)
    {
        this.type = type;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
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
}
