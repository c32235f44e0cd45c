package oracle.apps.appstrace.core.data.classloading;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * 
 * Once AppsTrace activation is complete, this class aids in holding the information about each unique ".jar"
 * file that was loaded.
 * Whenever a new class is loaded, AppsTrace will try to find if it's corresponding ".jar" file and 
 * is that jar already has previously loaded classes.
 * 
 */

public class JarManifest
{
  String jarName = "";
  String jarPath = "";
  HashMap<String,String> manifestAttributes;
  LinkedList<String> loadedClasses;
  private String classLoader="";
  /**
   * Both -1 values mark "not read"; they stay so when the file could not be examined.
   */
  private long lastModified=-1l;//if uninit then -1
  private long size=-1l;//uninit size
  
  /**
   * The jar name is derived once here; changing the path later would not update it.
   */
  public JarManifest(String jarAbsPath)
  {
    loadedClasses = new LinkedList<String>();
    manifestAttributes = new HashMap<String,String>();
    jarPath = jarAbsPath;
    jarName = getJarNameFromAbsPath(jarPath);
  }
  
  private static String getJarNameFromAbsPath(String jarPath)
  {
    // Null or empty paths give an empty name instead of failing.
    if(jarPath==null || jarPath.length()==0)
      return ""; 
    
    int lastSlash = jarPath.lastIndexOf("/");
    
    // A path without "/" gives an empty name, not the whole path.
    if(lastSlash == -1)
      return "";
    
    // Keeps everything after the last slash, e.g. "/lib/app.jar" gives "app.jar"; a trailing slash
    // gives "".
    return jarPath.substring(lastSlash+1, jarPath.length());
  }
  
  /**
  * Returns the name of the jar file resource (corresponding to the *.jar file) 
  * from where one particular class was loaded. This is extracted out by parsing 
  * the absolute URI path of the jar.
  * 
  * @return String - Name of the jar file
  */
  public String getJarName()
  {
    return jarName;
  }
  
  /**
  * Returns the absolute URI path to the jar file from where one particular class
  * resource was loaded.
  * 
  * @return String - Absolute URI of the file  
  */
  public String getJarPath()
  {
    return jarPath;
  }
  
  /**
  * A setter method for to set the "last modified" attribute of the manifest. This helps in  
  * uniquely identifying the exact version of the ".jar" file (along with the size).
  * 
  * @param lastModified
  */
  public void setLastModified(long lastModified)
  {
    this.lastModified=lastModified;      
  }
  
  /**
  * Returns the "last modified" attribute of the corresponding ".jar" file resource that was 
  * loaded at the time of AppsTrace activation. 
  * This value helps in identifying the version of the file.  
  * 
  * @return long - Last modified attribute
  */
  public long getLastModified()
  {
    return lastModified;      
  }
  
  /**
  * A setter method for to set a unique "size" for the ".jar" file. This is complimentary 
  * along with the "last modified" attribute. This helps in correctly identifying a set of 
  * ".jar"s that were loaded. 
  * 
  * @param size
  */
  public void setSize(long size)
  {
    this.size=size;      
  }
  
  /**
  * Method to return the size of the ".jar" file.  
  * 
  * @return long value specifying the size of the file.
  */
  public long getSize()
  {
    return this.size;      
  }
  
  /**
  * A setter method for the attributes defined in the ".jar"'s manifest. 
  * 
  * @param manifestAttributes attributes mentioned in the manifest.
  */
  public void setManifestAttributes(HashMap<String,String> manifestAttributes)
  {
    // The map replaces the current one as given, without a copy; a null argument makes the size
    // estimate skip the attributes.
    this.manifestAttributes=manifestAttributes;      
  }
  
  /**
  * Returns the list of attributes as defined in the corresponding ".jar" file resource that was 
  * loaded at the time of AppsTrace activation. 
  * 
  * @return HashMap<String,String> - HashMap of Name, Value pair for the attributes defined in the 
  * jar file.  
  */
  public HashMap<String,String> getManifestAttributes()
  {
    return manifestAttributes;      
  }
  
  /**
  * Whenever a class is loaded from within the ".jar" file, the fully qualified path of 
  * the class name (as it is loaded through the ClassLoader from within the ".jar" resource)
  * is added to the list.
  * 
  * @param className fully qualified class name along with directory structure 
  */
  public void addLoadedClass(String className)
  {
    // The check runs under the same lock as the add, so a name is stored once.
    synchronized(loadedClasses)
    {
      if(isClassLoaded(className))
        return;
      loadedClasses.add(className);
    }
  }
  
  /**
  * This method is consulted to check whether the corresponding class was previously 
  * recorded for the ".jar" file resource.   
  * 
  * @param className fully qualified class name along with directory structure
  * 
  * @return boolean - Whether the class was loaded from the corresponding jar file
  * in the past. 
  */
  public boolean isClassLoaded(String className)
  {
    boolean classPresent = false;
    
    // Null and empty names are always reported as absent.
    if(className==null || className.length()==0)
      return classPresent;

    // Linear search over the list, so each check costs time in proportion to the number of classes
    // already recorded.
    synchronized(loadedClasses)
    {
      Iterator<String> loadedClassesIter = loadedClasses.iterator();
      
      while(loadedClassesIter.hasNext())
      {
        String loaded = loadedClassesIter.next();
        
        if(loaded.equals(className))
        {
          classPresent=true;
          break;
        }
      }
    
      return classPresent; 
    }
    
  }
  
  /**
  * This method is consulted to get list of all the classes that were loaded from 
  * the ".jar" file resource. 
  * 
  * @return LinkedList<String> - fully qualified class names 
  */
  public LinkedList<String> getLoadedClasses()
  {
    // Returns the live list; callers that iterate it should lock on it as this class does.
    return loadedClasses;
  }
  

  /**
  * A setter method to set which ClassLoader instance loaded the class resource from the  
  * corresponding ".jar".
  *
  * @param classLoader the class loader's signature. 
  */
  public void setClassLoader(String classLoader)
  {
    this.classLoader = classLoader;
  }

  /**
  * A getter method for obtaining the ClassLoader signature that was used to load the class. 
  * 
  * @return String - classloader's signature. 
  */
  public String getClassLoader()
  {
    return classLoader;
  }
  
  /**
  * Method to return the anticipated size of the JarManifest's instance in terms of memory
  * occupied by the JVM. The method provides the "anticipated" size and not the actual, 
  * because of the process of "estimation" is involved in determining the size. Actual size 
  * may differ from the approximate number that this method returns. 
  * This is helpful to understand the enormity of the amount of memory that shall be occupied by 
  * this JarManifest instance.   
  * 
  * @return long value specifying the approx. anticipated size.
  */
  public long getEstimatedSize()
  {
    long size=0L;
    
    // Adds the three strings, an 8-byte list reference, each class name, 48 for the list and 48
    // for the map, plus each key and value.
    size= SizeEstimator.getEstimatedSize(classLoader);
    size+= SizeEstimator.getEstimatedSize(jarName);
    size+= SizeEstimator.getEstimatedSize(jarPath);
    size+= 8;//reference to Linked List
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
      }
    }
    
    // The 48-byte list allowance is added even when the list is null.
    size+=48;//for the linked list
     
    if(manifestAttributes != null)
    {
      // Locks on the map itself, which only helps against writers that also lock on it; this
      // class's own setter does not.
      synchronized(manifestAttributes)
      {
        Set<String> manifestKeys = manifestAttributes.keySet();
        Iterator<String> keyIter = manifestKeys.iterator();
        while(keyIter.hasNext())
        {
          String k = keyIter.next();
          String v = manifestAttributes.get(k);
          size+= SizeEstimator.getEstimatedSize(k);
          size+= SizeEstimator.getEstimatedSize(v);
        }
      }
    }
    
    // The 48-byte map allowance is added even when the map is null.
    size+=48;//for the Map
   return size;
  }
}
