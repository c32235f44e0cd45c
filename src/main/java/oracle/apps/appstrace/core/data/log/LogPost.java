/*
 * Turns one LogRecord into four display strings (logger, localized level, formatted time and
 * message) that are fixed at construction, and attaches a byte estimate. When the record carries a
 * resource bundle, the constructor looks the message up in it and puts each non-null parameter in
 * place of its {i} placeholder. It then appends the text of any thrown exception. Only after that
 * does it compute the size, so the estimate covers the final message.
 */
package oracle.apps.appstrace.core.data.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import oracle.apps.appstrace.core.utilities.ModelUtilities;
import oracle.apps.appstrace.core.utilities.SizeEstimator;

public final class LogPost 
{
	private String timeReceived;
    private String message;
    private String logger;
	private String level;

    /**
     * Stays 0 until setCalculatedObjectSize runs at the end of the constructor.
     */
    private long _size = 0;

    public long getEstimatedSize()
    {
        return _size;
    }

    /**
     * Must run only after all four strings have their final values, because it reads them once and
     * stores the sum.
     */
    private void setCalculatedObjectSize()
    {
        // timeReceived
        _size = SizeEstimator.getEstimatedSize(timeReceived);

        // object ref
        _size += 8;

        // message
        _size += SizeEstimator.getEstimatedSize(message);
        
        // object ref
        _size += 8;

        // logger
        _size += SizeEstimator.getEstimatedSize(logger);

        // object ref
        _size += 8;

        // level
        _size += SizeEstimator.getEstimatedSize(level);

        // object ref
        _size += 8;

        // _size
        _size += 8;

        // object
        _size += 8;
    }

	public LogPost(LogRecord record)
	{ 
        logger = record.getLoggerName();

        Level recordLevel = record.getLevel();
        // A record with no level leaves level null, and toString then prints it as "null".
        if(recordLevel != null)
        {
        	level = record.getLevel().getLocalizedName();
        }

        // The formatter uses the default locale and time zone, and a new one is built for each
        // post.
        SimpleDateFormat dateFormat = new SimpleDateFormat("[EEE, MMM. dd, yyyy] [HH:mm:ss.SSS] Z");

        timeReceived = dateFormat.format(new Date(record.getMillis()));
        
        message = record.getMessage();

    	try
		{
		    ResourceBundle resourceBundle = record.getResourceBundle();
		    // If there is no message or no bundle, the raw message is kept unchanged.
		    if (message != null && resourceBundle != null) 
		    {
		    	// getObject throws MissingResourceException when the message is not a key, and the
		    	// empty catch below then keeps the raw message.
		    	Object resourceBundleObject = resourceBundle.getObject(message);
		    	if(resourceBundleObject != null)
		    	{
			    	String resourceBundleValue = resourceBundleObject.toString();
			    	if (resourceBundleValue != null) 
			    	{
					    Object[] parameters = record.getParameters();
					    if (parameters != null) 
					    {
					        int numParameters = parameters.length;
		
					        // Example: the value "Read {0} of {1}" with the parameters 5 and null
					        // becomes "Read 5 of {1}", because a null parameter leaves its
					        // placeholder as it is.
					        for (int i = 0; i < numParameters; i++) 
					        {
					            if (parameters[i] != null) 
					            {
					                // Literal replacement, so a '$' or '\' in the parameter is put in
					                // as it is.
					                resourceBundleValue = resourceBundleValue.replace("{" + i + "}", parameters[i].toString());
					            }
					        }
					    }
				    }
		
				    // The key stays in brackets ahead of the resolved text, so key X resolving to
				    // Y gives "[X]: Y".
				    message = "[" + message + "]: " + resourceBundleValue;
		    	}
		    }
		} 
		catch (MissingResourceException mre) 
		{ 
    	} 

        Throwable throwable = record.getThrown();
        if(throwable != null)
        {
        	// If message is null, the concatenation yields "null", then a newline, then the
        	// exception text.
        	message += "\n" + ModelUtilities.convertThrowableToString(throwable);
        }

        // A failure in the estimate is swallowed so that construction still succeeds, and _size
        // keeps whatever was summed before the failure.
        try
        {
          setCalculatedObjectSize();
        }
        catch (Exception e)
        {
          // ignore
        }
	}

    public String getMessage()
    {
        return message;
    }

	public String getTimeReceived() 
	{
		return timeReceived;
	}

	public String getLogger()
	{
		return logger;
	}

	public String getLevel()
	{
		return level;
	}

    @Override
    public String toString() 
    {
    	StringBuffer buffer = new StringBuffer();

    	buffer.append("Message: [").append(this.message).append("]");
    	buffer.append(" Logger: [").append(logger).append("]");
    	buffer.append(" Level: [").append(level).append("]");

        return buffer.toString();
    }
}
