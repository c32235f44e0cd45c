/*
 * Looks up localized text by bundle name, locale and key, and returns an empty string for a blank
 * bundle name, a bundle that cannot be loaded or a blank value.
 */
package oracle.apps.appstrace.core.messages;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundleHelper {

  public static String getString(
    String resourceBundleName, Locale locale, String key) {
    if (isEmpty(resourceBundleName)) {
      return "";
    }

  ResourceBundle bundle = getBundle(resourceBundleName, locale);

      if(bundle==null){
          return "";
      }

  // A key missing from the bundle and all its parents is not caught here, so
  // ResourceBundle.getString throws MissingResourceException to the caller.
  String keyValue=bundle.getString(key);

  if (isEmpty(keyValue)) {
      return "";
    }

    return keyValue;
  }

  public static boolean isEmpty(String str) {
    if ((str == null) || str.trim().equals("")) {
      return true;
    }

    return false;
  }

  public static ResourceBundle getBundle(
    String resourceBundle, Locale locale) {
    try {
      return ResourceBundle.getBundle(resourceBundle, locale);
    } catch (Exception ex) {
      return null;
    }
  }
}
