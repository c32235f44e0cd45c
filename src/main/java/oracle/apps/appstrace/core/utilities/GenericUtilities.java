package oracle.apps.appstrace.core.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.logging.LogManager;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import oracle.apps.appstrace.core.data.AppsTraceRepository;
import oracle.apps.appstrace.core.data.config.GlobalConfig;

/**
 * Generic utility methods used everywhere.
 */

public final class GenericUtilities {
  private GenericUtilities() {
    /* Nobody needs to create this class. */
  }

  /** The resource directory holding the file we extract our version from. */
  private static final String RESOURCE_LOCATION = "/oracle/apps/appstrace/core/resources/";

  /**
   * Returns "Unknown" if the resource is missing (url is null), cannot be read, or has no
   * "Version: " line.
   */
  public static String extractVersion() {
    String version = "Unknown";
    URL url = GenericUtilities.class.getResource(RESOURCE_LOCATION + "About.txt");

    BufferedReader br = null;

    try {
      br = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()));
      String line;

      while((line = br.readLine()) != null) {
        int index = -1;

        if((index = line.indexOf("Version: ")) != -1) {
          // index+8 skips "Version:" but keeps the following space, which trim() then removes.
          version = line.substring(index+8);
          /* trim the String to remove annoying spaces */
          version = version.trim();
          break;
        }
      }
    } catch (IOException ioException) {
      // In failure, though rare, we report version as the default Unknown value.
    } catch (NullPointerException npException) {
      // In failure, though rare, we report version as the default Unknown value.
    } finally {
      try {
        if(br != null) {
          br.close();
        }
      } catch (IOException ioException) {

      }
    }
 
    return version;
  }

  /**
   * Escapes only the double quote, less-than, greater-than and ampersand; the apostrophe is passed
   * through unchanged. Null or empty input is returned as is.
   */
  public static String escapeXML(String xml) {
   if (xml == null || xml.length() == 0) {
      return xml;
   }

   int length = xml.length();
   // The extra 30 characters leave room for a few entity expansions before the buffer has to grow.
   StringBuffer buffer = new StringBuffer(length + 30);

   for (int i=0; i<length; i++) {
      char c = xml.charAt(i);
      switch (c) {
      case '"': buffer.append("&quot;"); break;
      case '<': buffer.append("&lt;"); break;
      case '>': buffer.append("&gt;"); break;
      case '&': buffer.append("&amp;"); break;
      default:  buffer.append(c);
      }
   }
   return buffer.toString();
  }

  public static void printAllLoggerNames() {
    LogManager logManager = LogManager.getLogManager();
    if(logManager == null) {
      // No log manager?  back away slowly.
      return;
    }

    Enumeration<String> loggerNamesEnumeration = logManager.getLoggerNames();
    if(loggerNamesEnumeration == null) {
      // No loggers to print?  Return.
      return;
    }

    // The names are sorted so the debug output comes out in a stable order.
    ArrayList<String> loggerNames = Collections.list(loggerNamesEnumeration);
    Collections.sort(loggerNames);

    for(Iterator<String> iterator = loggerNames.iterator() ; iterator.hasNext() ;) {
      String loggerName = iterator.next();

      if (AppsTraceRepository.getConfig().check(GlobalConfig.DBG_ON)) {
        AppsTraceRepository.dbg().log("GeneralUtilities.printAllLoggerNames()", "Logger: [" + loggerName + "]");
      }
    }
  }

  /**
   * Zero or a negative count gives an empty string.
   */
  public static String multiplyCharacters(char character, int numChars) {
    StringBuffer characters = new StringBuffer();

    while(numChars-- > 0) {
      characters.append(character);
    }

    return characters.toString();
  }

  /**
   * @return the length of the longest string element in an ArrayList.
   */
  public static int longestLength(ArrayList<String> list) {
    int max = -1;

    for(Iterator<String> iterator = list.iterator(); iterator.hasNext();) {
      String entry = iterator.next();
      int entryLength = entry.length();
      
      if(entryLength > max) {
        max = entryLength;
      }
    }

    return max;
  }

  /**
   * Returns the part of oracle.j2ee.home starting at the marker when the marker is found, and the
   * whole path marked as an estimate otherwise.
   */
  public static String getOC4JVersion() {
    String oracleJ2EEHome = System.getProperty("oracle.j2ee.home");

    if(oracleJ2EEHome != null) {
      int index = -1;

      if((index = oracleJ2EEHome.indexOf("system11.1.1.0")) != -1) {
        return oracleJ2EEHome.substring(index);
      } else {
        // This is a best-effort attempt.
        return "Best estimate: [" + oracleJ2EEHome + "]";
      }
    }

    /* If we make it this far, we can't determine the version;
       return the default. */
    return "Unknown";
  }
  
  public static boolean isIE7(HttpServletRequest request){

        if (request != null) {
           String userAgent = request.getHeader("User-Agent");
            boolean isIE7 = (userAgent != null) && userAgent.contains("MSIE 7.0");

            return isIE7;
        }

        return false;
    }
  
  /**
   * Any exception, such as a null request or a missing cookie array, gives false, so the popup is
   * never shown on error.
   */
  public static boolean shouldShowExtensionInstallPopup(HttpServletRequest request) {

        try {

              /*
               * don't show if MSIE 7.0
               */

              if(isIE7(request)) {

                    return false;

                 }

            /*
             * don't show if the delayed-installation cookie is set
             */

            Cookie[] cookies = request.getCookies();

            int numCookies = cookies.length;

            for(int i=0; i<numCookies; i++){

                final Cookie cookie = cookies[i];

                 if(cookie != null && cookie.getName().equals("AppsTrace-DelayExtensionInstallation") &&

                     cookie.getValue().equals("true")) {

                     return false;

                 }

            }

 

            return true;

        } catch(Exception exception) {

            return false;

        }

    }
  
  public static boolean isDMSEnabled() {
    return System.getProperty("oracle.dms.sensors") != null &&
      System.getProperty("oracle.dms.trace") != null;
  }

  /**
   * System.gc() is only a request to the JVM, so it is repeated to make a collection more likely.
   */
  public static void requestGarbageCollection() {
    final int NUM_TRIES = 10;

    // In 'most' cases, garbage collection runs.  We request 10 separate times.
    for (int i = 0 ; i < NUM_TRIES ; i++) {
      System.gc();
    }
  }

  public String toString() {
    /* Return the implementing class as well as the hashcode. */
    return "Class: [" + getClass().getName() + "] HashCode: [" + hashCode() + "]";
  }

  /**
   * Null, blank or unparseable input all give -1, so a real value of -1 looks the same as a
   * failure.
   */
  public static Long convertStringToLong(String str) {
    if (str == null || str.trim().equals("")) {
      return Long.parseLong("-1");
    }
    try {
      return Long.parseLong(str);
    } catch (Exception ex) {
      return Long.parseLong("-1");
    }
  }
}
