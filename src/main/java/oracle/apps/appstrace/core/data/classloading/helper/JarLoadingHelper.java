package oracle.apps.appstrace.core.data.classloading.helper;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.classloading.JarManifest;
import oracle.apps.appstrace.core.data.classloading.LoadedJarsSnapshot;
import oracle.apps.appstrace.core.data.config.SessionConfig;
import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.apps.appstrace.core.timing.Stopwatch;

/**
 * 
 * This class aids in determining as to which Jar or Resource was used to load the particular 
 * class that was loaded.
 * The component of AppsTrace runs in the background without Application developers having an
 * inkling on of its operation. 
 * 
 */

public class JarLoadingHelper
{
  private JarLoadingHelper()
  {
    
  }
  
  /**
  * Method to be invoked after a successful class loading operation. 
  * AppsTrace will understand the Resource and it's resident Jar value for 
  * the AppsTrace session.
  * If the corresponding session is down, then this method will have no effect. 
  * 
  * @param session - AppsTrace session under which this class loading operation 
  * is to be considered
  * 
  * @param Class klass - This is nothing but the Class that was loaded as a result of  
  * a successful class loading operation.  
  *  
  */
  public static void recordClassLoadingInfo(AppsTraceSession session, Class klass,String resourcePath)
  {
    // Nothing is recorded without a session or when the configuration check fails.
    if(session==null || 
       !session.getConfig().check(SessionConfig.ENABLED))
      return;
    
    try
    {
      // A path without "/" is skipped. A null path throws here and ends in the catch below.
      if(!resourcePath.contains("/"))
        return;
      
      LoadedJarsSnapshot jarSnapshot= session.getJarSnapshot();
      
      Stopwatch classloadingTimer = new Stopwatch("recordClassLoadingInfo");
      classloadingTimer.start(); 
          
      boolean classLoaded= jarSnapshot.hasClassBeenLookedAtBefore(resourcePath);
      
      if(classLoaded==true)
      {
        // "classLoaded==true" is a check for previously been loaded resources. 
        // These resources need not be examined again as information for that would have 
        // been captured last time. 
        return;
      }
      String jarPath=getResourceUrlJarPath(klass,resourcePath);
      // An empty path means the class loader did not find the resource, so nothing is recorded and
      // the timer sample is dropped.
      if(jarPath != null && jarPath.length()>0)
      {
        recordClassLoadingInfoInSession(jarSnapshot,resourcePath,jarPath,klass);
        jarSnapshot.recordClassLookedAt(resourcePath);
        classloadingTimer.stop();
        jarSnapshot.addStopWatch(classloadingTimer);
      }
    }
    catch(Exception ex)
    {
      AppsTraceLogger.log("RecordClassLoadiingInfo","recordClassLoadingInfo","[APPSTRACE EXCEPTION :: THIS IS BENIGN AND WILL NOT CAUSE ANY APPS FAILURE] An exception occurred while collecting class loading information.. ",ex,Level.SEVERE);
    }
    
  }
  
  private static String getResourceUrlJarPath(Class klassLoaderToUse,String resourcePath)
  {
    String jarPath="";
    
    if(klassLoaderToUse==null || resourcePath==null)
      return jarPath;
    
    // A class with no class loader of its own gives null here, and the resulting exception is
    // logged by the caller.
    URL resourceUrl = klassLoaderToUse.getClassLoader().getResource(resourcePath);
    
    if(resourceUrl!=null)
    {
      jarPath= resourceUrl.getPath();  
      // For a URL such as "file:/x/a.jar!/p/C.class" the path is "file:/x/a.jar!/p/C.class";
      // cutting at "!" leaves "file:/x/a.jar". Resources not inside a jar keep their full path.
      int jarPathEndIndex = jarPath.indexOf("!");
      if(jarPathEndIndex>0)
        jarPath=jarPath.substring(0, jarPathEndIndex);
    }    
    
    return jarPath;
  }
  
  /**
  * Method to be invoked after a successful class loading operation. 
  * AppsTrace will understand the Resource and it's resident Jar value for 
  * the AppsTrace session.
  * If the corresponding session is down, then this method will have no effect. 
  * 
  * @param session - AppsTrace session under which this class loading operation 
  * is to be considered
  * 
  * @param Class klass - This is nothing but the Class that was loaded as a result of  
  * a successful class loading operation.  
  *  
  */
  public static void recordClassLoadingInfo(AppsTraceSession session, Class klass)
  {
    if(session==null || 
       !session.getConfig().check(SessionConfig.ENABLED) ||
       klass==null)
      return;
   
    try
    {
      String klassName = klass.getName();
      // Turns "a.b.C" into "a/b/C.class", which is the resource name the class loader expects. A
      // nested class keeps its "$" part.
      klassName=klassName.replace(".", "/");
      klassName+=".class";
      
      recordClassLoadingInfo(session, klass, klassName);
    }
    catch(Exception ex)
    {
      AppsTraceLogger.log("RecordClassLoadiingInfo","recordClassLoadingInfo","[APPSTRACE EXCEPTION :: THIS IS BENIGN AND WILL NOT CAUSE ANY APPS FAILURE] An exception occurred while collecting class loading information.. ",ex,Level.SEVERE);
    }
    
  }
  
  private static void recordClassLoadingInfoInSession(LoadedJarsSnapshot jarLoaderSnapshot,
                                                      String loadedClass,String jarAbsPath,
                                                      Class klassThatLoaded)
  {
    // Trimmed so that lookup and creation use the same key.
    jarAbsPath = jarAbsPath.trim();
    // The lookup and the add happen under one lock, so two threads cannot each add the same jar.
    synchronized(jarLoaderSnapshot)
    {
      JarManifest jarManifest=jarLoaderSnapshot.getJarManifest(jarAbsPath);
      
      
      if(jarManifest==null)
      {
        jarManifest = new  JarManifest(jarAbsPath);
        
        // Reads the file details and manifest only the first time a jar is seen.
        setJarVersionInfo(jarManifest);
        
        jarManifest.addLoadedClass(loadedClass);
        jarLoaderSnapshot.addJarManifest(jarManifest);
        // Stores the class of the class loader, not the loader instance, e.g. "class
        // java.net.URLClassLoader".
        jarManifest.setClassLoader(klassThatLoaded.getClassLoader().getClass().toString());
      }
      else
      {
        jarManifest.addLoadedClass(loadedClass);
      }
    }
    
  }
  
  /* This method should always be called when there is no prior-entry of 
   * this class was loaded in the underlying jar resource.
   */
  private static void setJarVersionInfo(JarManifest jarManifest)
  {
    try
    {
      // A jar's path comes from its URL and keeps the "file:" scheme, so it is opened as that
      // URI; a resource outside a jar has a plain path.
      String jarPath = jarManifest.getJarPath();
      File f = jarPath.startsWith("file:") ? new File(new URI(jarPath)) : new File(jarPath);
    
      if(f==null || !f.exists() || !f.isFile())
        return;
      
      jarManifest.setLastModified(f.lastModified());
      jarManifest.setSize(f.length());
      
      JarFile jarFile = new JarFile(f);
      Manifest manifest;
      try
      {
        manifest = jarFile.getManifest();
      }
      finally
      {
        // Closes the jar even when reading the manifest fails.
        jarFile.close();
      }
      HashMap<String,String> manifestAttrs = new HashMap<String,String>();
      // Without a manifest the attributes stay as the empty map set at construction.
      if(manifest==null)
        return;
      
      Attributes manifestAttributes = manifest.getMainAttributes();
      Set<Map.Entry<Object,Object>> manifestEntries = manifestAttributes.entrySet();
      
      if(manifestEntries !=null)
      {
        Iterator<Map.Entry<Object,Object>> entriesIter = manifestEntries.iterator();
        
        while(entriesIter.hasNext())
        {
          Map.Entry<Object,Object> entry = entriesIter.next();
          Object k=entry.getKey();
          
          
          // Only typed attribute names are copied, keyed by their string form.
          if(k instanceof Attributes.Name)
          {
          Attributes.Name attrName= (Attributes.Name)k;  
          String attrVal = (String)entry.getValue();
          manifestAttrs.put(attrName.toString(), attrVal);
          }
        }
        
        jarManifest.setManifestAttributes(manifestAttrs);
      }
    }
    catch(Exception ex)
    {
      //ignore
    }
    
  }
}
