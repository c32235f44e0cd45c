package oracle.apps.appstrace.core.data.comptree;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * This class encapsulates an attribute of a userinterface component.
 *
 */
public final class ComponentAttribute implements Comparable<ComponentAttribute> {

    private String name;
    private String value;
    private String expression;
    private long _size = 0L;

    /**
     * Constructor.
     *
     * @param name       attribute name
     * @param value      attribute value
     * @param expression e.g. EL
     */
    public ComponentAttribute(String name, String value, String expression) {

        this.name = name;
        this.value = value;
        this.expression = expression;
        
        // The size is computed once here, so fields changed later would leave it stale; the fixed
        // 24 bytes is added on top of the three strings.
        setCalculatedObjectSize();
    }

    private void setCalculatedObjectSize() {

        _size += SizeEstimator.getEstimatedSize(name);
        _size += SizeEstimator.getEstimatedSize(value);
        _size += SizeEstimator.getEstimatedSize(expression);
        _size += 24L;        
    }
    
    public long getEstimatedSize() {
        return _size;
    }

    /**
     * Getter for name.
     *
     * @return String containing attribute name
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for value.
     *
     * @return String containing attribute value
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter for the expression that represents the attribute e.g. EL
     *
     * @return String containing attribute expression
     */
    public String getExpression() {
        return expression;
    }

    /**
     * toString implementation for debugging
     *
     * @return String
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("Name: [").append(name).append("]");
        buffer.append(" Value: [").append(value).append("]");
        buffer.append(" Expression: [").append(expression).append("]");

        return buffer.toString();
    }

    /**
     * Ordering is by name only. A null own name or a null argument always sorts this one after,
     * and a null name on the other side compares as an empty string, so the ordering is not
     * symmetric when names are null.
     */
    public int compareTo(ComponentAttribute attribute) {
        if (name == null || attribute == null) {
            return 1;
        } else {
            return name.compareTo(attribute.getName() != null ? attribute.getName() : "");
        }
    }
}
