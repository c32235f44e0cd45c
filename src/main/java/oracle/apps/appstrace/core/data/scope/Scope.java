/*
 * A named group of string key and value pairs kept in a TreeMap, so keys iterate in sorted order
 * and adding an existing key replaces its value. getEstimatedSize walks every entry to sum the
 * string estimates, while toString shows only the name.
 */
package oracle.apps.appstrace.core.data.scope;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

public final class Scope 
{
    private String name;
    /**
     * Built non-null in the constructor and returned directly by getKeyValuePairs, so changes made
     * by callers alter this scope.
     */
    private TreeMap<String, String> keyValuePairs;

    /**
     * Counts the name, every key and value, 48 for the map, and 8 each for the name and map
     * references and the object header.
     */
    public long getEstimatedSize()
    {
        long totalSize = 0;

        // name
        totalSize += SizeEstimator.getEstimatedSize(name);

        // name ref
        totalSize += 8;

        // Example: one pair whose key and value estimate at 40 and 48 adds 88 + 48, on top of the
        // name estimate + 8 + 8 + 8.
        if(keyValuePairs != null)
        {
            Set<String> k = keyValuePairs.keySet();
            Iterator<String> keyIter = k.iterator();
            while(keyIter.hasNext())
            {
                String key = keyIter.next();
                String val = keyValuePairs.get(key);

                totalSize += SizeEstimator.getEstimatedSize(key);
                totalSize += SizeEstimator.getEstimatedSize(val);
            }
          
            // keyValuePairs
            totalSize += 48;
        }

        // object ref
        totalSize += 8;

        // object
        totalSize += 8;

        return totalSize;
    }
    
    public Scope(String name)
    {
        this.name = name;
        keyValuePairs = new TreeMap<String, String>();
    }
    
    public String getName()
    {
        return name;
    }

	public void addKeyValuePair(String key, String value)
	{
        // A TreeMap with natural ordering throws NullPointerException for a null key, but it
        // accepts null values.
        keyValuePairs.put(key, value);
    }

    public TreeMap<String, String> getKeyValuePairs()
    {
        return keyValuePairs;
    }

    public int getNumPairs()
    {
        return keyValuePairs.size();
    }

    @Override
    public String toString() 
    {
    	StringBuffer buffer = new StringBuffer();

        buffer.append("Name: [").append(this.name).append("]");

        return buffer.toString();
    }
}
