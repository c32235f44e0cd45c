package oracle.apps.appstrace.core.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static facade over the single "oracle.apps.appstrace" JUL logger; callers pass class and method
 * names explicitly to logp instead of relying on stack inference.
 */
public class AppsTraceLogger {
  
  private static Logger _logger = null;
  private static final String AT_LOGGER_NAME = "oracle.apps.appstrace";
  
  static  {
    _logger = Logger.getLogger(AT_LOGGER_NAME);
    // Records never reach parent or root handlers, so nothing is printed unless a handler is
    // attached to this logger itself.
    _logger.setUseParentHandlers(false);//Enforces logging only to the handlers attached to AT_LOGGER_NAME logger
  }

  private AppsTraceLogger () {

  }

  public static void log(String klass, String method, String message, Level level) {
    try {
    // Failures while logging are swallowed so that tracing can never throw into the traced code
    // path.
    _logger.logp(level, klass, method, message);
    } catch(Exception ex) {
     // TODO: Should we log this exception
    }
  }
  
  public static void log(String klass, String method, String message, Throwable ex, Level level) {
    try {
      _logger.logp(level, klass, method, message, ex);
    } catch (Exception e) {
      // TODO: Should we log this exception
    }
  }
  
  public static boolean isEnabled(Level level) {
    return _logger.isLoggable(level);
  }
}
