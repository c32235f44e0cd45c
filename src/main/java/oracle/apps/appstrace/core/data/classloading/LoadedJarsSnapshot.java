package oracle.apps.appstrace.core.data.classloading;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.apps.appstrace.core.timing.Stopwatch;
import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**A class to store all the jar files that were loaded at AppsTrace activation. 
 * The jar files are nothing but the class loaded resources that come from the ".jar"s.
 * Along with the jar files, all the class resources that were loaded during the  
 * AppsTrace session lifetime are cached. In case a class has already been loaded in the previous
 * call, then no explicit cache lookup is done to get the JarManifest data in order to enhance performance.   
 *  
 */

public final class LoadedJarsSnapshot
{
  /**
   * The jar list is searched by path, while the class set gives constant-time lookups for classes
   * already examined.
   */
  LinkedList<JarManifest> loadedJars=new LinkedList<JarManifest>();
  HashSet<String> loadedClasses = new HashSet<String>();
  ArrayList<Stopwatch> listStopwatches = new ArrayList<Stopwatch>(); 
  
  public LoadedJarsSnapshot()
  {
    super();
  }
  
  public void addStopWatch(Stopwatch sw)
  {
    if(sw==null)
      return;
    
    synchronized(listStopwatches)
    {
      listStopwatches.add(sw);
    }
    
  }
  
  /**
  * When a resource file (Ex. com/example/ViewFileImpl.class) is loaded, AppsTrace tries 
  * to capture if the resource was loaded form a ".jar" file resource.
  * This method is consulted to check if such a jar file resource was previously 
  * loaded, and whether it has already been cached. 
  * This method helps in avoiding the extraneous repetitive calling "Jar File" reading.   
  * 
  * @param jarAbsPath - Absolute URI of the jar file
  * 
  * @return JarManifest - the cached entry for the jar file, or null if it was not cached yet
  */
  public JarManifest getJarManifest(String jarAbsPath)
  {
    
    // Null or empty paths are never looked up and always give null.
    if(jarAbsPath==null||jarAbsPath.length()==0)
      return null;
    
    synchronized(loadedJars)
    {
      Iterator<JarManifest> loadedJarIter = loadedJars.iterator();
      
      while(loadedJarIter.hasNext())
      {
        JarManifest jarManifest = loadedJarIter.next();
        // Paths must match exactly; callers trim the path before looking up and before creating
        // the entry.
        if(jarAbsPath.equals(jarManifest.getJarPath()))
        {
          return jarManifest;
        }
      }
     
     return null; 
    }
    
    
  }

  /**
  * A setter to load the JarManifest instance into a cached list. 
  * 
  * @param jarManifest instance corresponding to a ".jar" file resource that has been loaded
  * during the current runtime.
  *  
  */
  public void addJarManifest(JarManifest jarManifest)
  {
    
    // Null entries are dropped. Duplicates are not checked here, so callers look up first.
    if(jarManifest==null)
      return;
    
    // The lookup and the add lock the list separately; JarLoadingHelper holds the snapshot's lock
    // around both, so one jar gets one entry.
    synchronized(loadedJars)
    {
      loadedJars.add(jarManifest);
    }
  }
  
  /**
  * Checks the cache of "already examined loaded classes" to determine whether the class 
  * resource has already been examined previously. 
  * If it has been examined before, then no further action for the class is required. 
  * Empty or null paths are treated as already examined.
  * 
  * @param klassAbsPath resource path of the class.
  *  
  */
  public boolean hasClassBeenLookedAtBefore(String klassAbsPath)
  {
    // Reporting true for null or empty paths makes callers skip them.
    if(klassAbsPath==null||klassAbsPath.length()==0)
      return true;
    
    boolean classLoaded=false;
    synchronized(loadedClasses)
    {
      if(loadedClasses.contains(klassAbsPath))
      {
        classLoaded=true;
      }
    }
    return classLoaded;
  }

  /**
   * Records a path as examined; null or empty paths are ignored, matching how the check above
   * treats them.
   */
  public void recordClassLookedAt(String klassAbsPath)
  {
    if(klassAbsPath==null||klassAbsPath.length()==0)
      return;
    
    synchronized(loadedClasses)
    {
      loadedClasses.add(klassAbsPath);
    }
  }

  /**
  * A simple getter to obtain the list of ".jar" file resources that may have been loaded 
  * during the current runtime.
  *  
  * @return LinkedList<JarManifest> of all the ".jar" resources.
  */
  public LinkedList<JarManifest> getLoadedJars()
  {
    return loadedJars;
  }

  /** 
   * These Stopwatch objects help us understand the performance impact of the
   * class loading inspection.
   * 
   * @return ArrayList<Stopwatch> of all the samples for class loading operations.
   */
  public ArrayList<Stopwatch> getListStopwatches()
  {
    return listStopwatches;
  }
  
  /**
  * Method to return the anticipated size of the LoadedJarsSnapshot instance in terms of memory
  * occupied by the JVM. The method provides the "anticipated" size and not the actual, 
  * because of the process of "estimation" involved in determining the size. Actual size 
  * may differ from the approximate number that this method returns. 
  * This is helpful to understand the enormity of the amount of memory that shall be occupied by 
  * this instance.  
  * 
  * @return long value specifying the approx. anticipated size.   
  */
  public long getEstimatedSize()
  {
    long size = 0;
    
    if(listStopwatches != null)
    {
      synchronized(listStopwatches)
      {
        Iterator<Stopwatch> swIter = listStopwatches.iterator();
        while(swIter.hasNext())
        {
          Stopwatch sw = swIter.next();
          // Assumes no null stopwatches, which holds because addStopWatch drops nulls.
          size+=sw.getEstimatedSize();
        }
        size+=48;//for the list
      }
    }
    
    if(loadedClasses != null)
    {
      synchronized(loadedClasses)
      {
        Iterator<String> cIter = loadedClasses.iterator();
        while(cIter.hasNext())
        {
          String loadedClass = cIter.next();
          size+= SizeEstimator.getEstimatedSize(loadedClass);
        }
        // Only 8 bytes are counted for the set itself, unlike the 48 used for the lists.
        size+=8;//for the HashSet
      }
    }
    
    
    if(loadedJars != null)
    {
      synchronized(loadedJars)
      {
        Iterator<JarManifest> jIter = loadedJars.iterator();
        while(jIter.hasNext())
        {
          JarManifest manifest = jIter.next();
          size+=manifest.getEstimatedSize();
        }
        size+=48;//for the linked list
      }
    }
    
    // Each allowance is added only when its collection is non-null, plus 8 bytes of padding at the
    // end.
    size+=8;//for account for any pad
    return size;
  }

}
