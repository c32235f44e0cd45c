/*
 * Keeps an ordered list of Scope objects and answers lookups and totals over it. Scopes are
 * appended with no duplicate check, so getScope returns the first scope whose name matches.
 * getNumScopeKeyValuePairs and getEstimatedSize each walk the whole list, summing the pair counts
 * and the estimates of every scope.
 */
package oracle.apps.appstrace.core.data.scope;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScopeData 
{
    /**
     * Example: two scopes estimated at 100 and 150 give 250 + 48 + 8 + 8 = 314.
     */
    public long getEstimatedSize()
    {
        long totalSize = 0;

        if(scopes != null)
        {
            Iterator<Scope> scopeIter = scopes.iterator();
            while(scopeIter.hasNext())
            {
                Scope s = scopeIter.next();
                totalSize += s.getEstimatedSize();
            }

            // scopes
            totalSize += 48;
        }

        // object ref
        totalSize += 8;

        // object
        totalSize += 8;

        return totalSize;
    }

	/**
	 * Created here and only ever cleared, never replaced, and getScopes hands out this same live
	 * list.
	 */
	private ArrayList<Scope> scopes = new ArrayList<Scope> ();
    
    public ScopeData()
    {
    }
    
    public void addScope(Scope scope)
    {
        scopes.add(scope);
    }
    
    /**
     * Keeps the same list instance, so a list obtained earlier from getScopes also appears empty
     * afterwards.
     */
    public void removeScopes()
    {
        scopes.clear();
    }
    
    public ArrayList<Scope> getScopes()
    {
        return scopes;
    }
    
    public Scope getScope(String scopeName)
    {
        // A null name matches nothing, not even a scope whose own name is null.
        if(scopeName == null)
            return null;
        
        Scope scope = null;
        
        Iterator<Scope> scopeIterator = scopes.iterator();
        while(scopeIterator.hasNext())
        {
            Scope aScope = scopeIterator.next();
            if(scopeName.equals(aScope.getName()))
            {
                scope = aScope;
                break;
            }
        }
        
        return scope;
    }
    
    /**
     * Returns 0 when there are no scopes.
     */
    public int getNumScopeKeyValuePairs()
    {
        int numVars = 0;
        
        Iterator<Scope> scopeIterator = scopes.iterator();
        while(scopeIterator.hasNext())
        {
            Scope scope = scopeIterator.next();
           
            numVars += scope.getNumPairs();
        }
        
        return numVars;
    }

    @Override
    public String toString() 
    {
        StringBuffer buffer = new StringBuffer();
    
        buffer.append("Number of scopes: [").append(scopes.size()).append("]");
        buffer.append(" Total number of (key, value) pairs across all scopes: [").append(getNumScopeKeyValuePairs()).append("]");

        return buffer.toString();
    }
}
