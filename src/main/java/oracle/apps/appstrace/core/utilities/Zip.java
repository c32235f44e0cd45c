package oracle.apps.appstrace.core.utilities;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.apps.appstrace.core.data.AppsTraceRepository;
import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.config.GlobalConfig;
import oracle.apps.appstrace.core.data.config.SessionConfig;
import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.apps.appstrace.core.render.RenderType;

/**
 * The purpose of this class is to create a zip file representation of AppsTrace
 * session data in HTML format.
 */
public final class Zip {
    /**
     * Private constructor to prevent instantiation of this class
     */
    private Zip() {
    }

    /**
     * Writes an AppsTrace session to disk after zipping it up; throws when nothing or only part of
     * it could be written.
     */
    public static void writeAppsTraceZipToFile(File fileToWriteTo, String traceID) throws Exception {
        long start = System.currentTimeMillis();
        // Check if the TRACEID is valid
        if (traceID == null || traceID.trim().equals("")) {
            AppsTraceLogger.log("Zip", "writeAppsTraceZipToFile", "Missing TraceID", Level.SEVERE);
            throw new Exception("Missing TraceID");
        } else // We have a valid TRACEID
        {
            // An existing file is refused rather than overwritten, so a second export with the
            // same path never clobbers an earlier archive.
            if (fileToWriteTo == null || fileToWriteTo.exists()) // Check if the file to write to is
                                                                 // either null or exists already
            {
                AppsTraceLogger.log("Zip", "writeAppsTraceZipToFile",
                        "fileToWriteTo is either null or already exists", Level.SEVERE);
                throw new Exception("fileToWriteTo is either null or already exists");
            } else {
                try {
                    AppsTraceSession tracingSession =
                        AppsTraceRepository.getSessionForTraceId(traceID);
                    if (tracingSession == null) {
                        AppsTraceLogger.log("Zip", "writeAppsTraceZipToFile",
                                "Could not retrieve session for TRACEID: " + traceID,
                                Level.SEVERE);
                        throw new Exception("Could not retrieve session for TRACEID: " + traceID);
                    }
                    // Write the data to disk
                    try (FileOutputStream fos = new FileOutputStream(fileToWriteTo)) {
                        // Transfer the requests to disk. Do not pass any additional parameter
                        // Just use the default AppsTrace real time data view
                        HashMap<String, String> params = new HashMap<String, String>();
                        // The archive is written straight into the file stream; if rendering fails
                        // partway, the partly written file is deleted below.
                        transferZip(fos, tracingSession, params);
                    }
                } catch (Exception exception) {
                    AppsTraceLogger.log("Zip", "writeAppsTraceZipToFile",
                            "Exception while writing Appstrace zip to file. "  , exception,
                            Level.SEVERE);
                    fileToWriteTo.delete();
                    // Passed on so that the caller does not report a zip that was not written.
                    throw exception;
                } finally {
                // Timing is logged even when the write threw, so the elapsed time covers failed
                // attempts too.
                long end = System.currentTimeMillis();
                AppsTraceLogger.log("zip", "writeAppsTraceZipToFile",
                    "[PSR] writeAppsTraceZipToFile: Elapsed Time (msec): " + (end - start),
                    Level.FINE);
                }
            }
        }
    }

    /**
     * Creates a zip file of AppsTrace data and writes it out to the output stream
     *
     * @param output output destination for the zip file
     * @param tracingSession AppsTrace tracing session
     */
    public static void transferZip(OutputStream output,
                                   AppsTraceSession tracingSession,
                                   HashMap<String, String> parameters) throws IOException {
        AppsTraceLogger.log("Zip", "transferZip",
            "transferZip:Start" + " : TRACEID: " + tracingSession.getID(), Level.FINEST); // START
                                                                              // TRACE

        // Determine the top level directory of the archive
        String tla = "AppsTrace";
        // The zip stream is finished but not closed here, so the caller keeps ownership of the
        // output stream and must close it.
        ZipOutputStream zos = new ZipOutputStream(output);
        int numBytes = 0;
        byte[] fileBytes = new byte[ 4096 ];
        ByteArrayInputStream bais;
        // Log the given session
        if (tracingSession.getConfig().check(SessionConfig.DBG_ON)) {
            tracingSession.dbg().log("Zip.transferZip()",
                                 "The user's AppsTrace session: [" + tracingSession + "]");
        }
        // Obtain the number of requests
        int numRequests = tracingSession.getNumStoredRequests();
        if (tracingSession.getConfig().check(SessionConfig.DBG_ON)) {
            tracingSession.dbg().log("Zip.transferZip()",
                                 "Number of requests to zip up: [" + numRequests + "]");
        }
        if (AppsTraceLogger.isEnabled(Level.FINEST))
            AppsTraceLogger.log("Zip", "transferZip",
                String.format("transferZip: TRACEID=%s , Number of requests to zip up: %d", tracingSession.getID(), numRequests),
                Level.FINEST);
        /*
         * First go through all the requests, render them and zip them up
         */
        // Indicate that this is called from a file (a zip file for example) and not
        // real time AppsTrace data web pages
        parameters.put("standalone", "true");
        // These keys, along with "standalone" above, are written into the caller's map, so the
        // caller sees them (and the last "request" index) after this returns.
        parameters.put("isIE7", "true");
        parameters.put("showExtensionInstallPopup", "false");
        // Requests are numbered from 1 in entry names, so index 0 becomes
        // Requests/Request1/Request1.html, which is the page the index page redirects to.
        for (int i = 0; i < numRequests; i++) {
            StringWriter sw = new StringWriter(4096);
            // Set the current request parameter
            parameters.put("request", Integer.toString(i));
            // Render the given request
            RenderType.renderXHTML(sw, tracingSession, parameters);
            // Get the byte[] for that, in the UTF-8 that the page declares
            byte[] requestBuffer = sw.toString().getBytes(StandardCharsets.UTF_8);
            if (tracingSession.getConfig().check(SessionConfig.DBG_ON)) {
                String fileIdentifier =
                    (i == -1 ? "Main requests interface" : "Request [" + (i + 1) + "/" + numRequests +
                     "]");
                tracingSession.dbg().log("Zip.transferZip()",
                                     fileIdentifier + " created.  Size: [" + requestBuffer.length +
                                     "] bytes");
            }
            // Create a html file for the request
            String fileName = tla + "/Requests/Request" + (i + 1) + "/Request" + (i + 1) + ".html";
            zos.putNextEntry(new ZipEntry(fileName));
            // Write the request's html
            // Create a stream that can return the request's stream of bytes in the zip stream
            bais = new ByteArrayInputStream(requestBuffer);
            numBytes = 0;
            fileBytes = new byte[ 4096 ];
            // Start writing the request's html to the zip stream
            while ((numBytes = bais.read(fileBytes, 0, 4096)) != -1) {
                zos.write(fileBytes, 0, numBytes);
            }
            // Close the stream being read from
            bais.close();
            // Close the zip entry
            zos.closeEntry();
            if (tracingSession.getConfig().check(SessionConfig.DBG_ON)) {
                String fileIdentifier = "Request [" + (i + 1) + "/" + numRequests + "]";
                tracingSession.dbg().log("Zip.transferZip()", fileIdentifier + " zipped.");
            }
            /*
             * Now that this request has been received, process all of the files in it and write
             * them to a "Files" directory
             */
            RequestData data = tracingSession.getStoredRequest(i);
            ArrayList<oracle.apps.appstrace.core.data.File> files = data.getFiles();
            // The file list is locked for the whole walk, since its iterator is not safe against
            // concurrent additions.
            synchronized (files) // Synchronized to ensure that a thread doesn't has access while
                                 // this iterating happens
            {
                // Get an iterator for all of the files
                Iterator<oracle.apps.appstrace.core.data.File> filesIterator = files.iterator();
                // Iterate over all of them
                oracle.apps.appstrace.core.data.File fileData;
                int numFile = 1; // Start counting the files from 1
                // Process all of the files received with this request
                while (filesIterator.hasNext()) {
                    // Get the file's data
                    fileData = filesIterator.next();
                    // Get the file's bytes
                    byte[] fileBuffer = fileData.getData();
                    String fileDataName = fileData.getName();
                    // An empty name would give an entry path ending in "/", which zip treats as a
                    // directory, so a placeholder name is used instead.
                    if (fileDataName.length() == 0)
                        fileDataName = "Unknown";
                    // Create an entry for the file
                    fileName =
                        tla + "/Requests/Request" + (i + 1) + "/Files/File" + (numFile) + "/" +
                        fileDataName;
                    zos.putNextEntry(new ZipEntry(fileName));
                    // Write the file's bytes
                    // Create a stream that can return the file's stream of bytes in the zip
                    // stream
                    bais = new ByteArrayInputStream(fileBuffer);
                    numBytes = 0;
                    fileBytes = new byte[ 4096 ];
                    // Start writing the file's bytes to the zip stream
                    while ((numBytes = bais.read(fileBytes, 0, 4096)) != -1) {
                        zos.write(fileBytes, 0, numBytes);
                    }
                    // Close the stream being read from
                    bais.close();
                    // Close the zip entry
                    zos.closeEntry();
                    // Account for this new file
                    numFile++;
                }
            }
        }
        /*
         * Create a Resources directory and zip up all of the javascript, css, images based on how
         * they are accessed on the file system
         */
        zipResource(zos, tla + "/AppsTraceInternal/CascadingStyleSheets/", "AppsTrace.css");
        zipResource(zos, tla + "/AppsTraceInternal/JavaScript/", "AppsTrace.js");
        // ADFBC images
        zipResource(zos, tla + "/AppsTraceInternal/Images/ADFBC/", "ApplicationModule.png");
        zipResource(zos, tla + "/AppsTraceInternal/Images/ADFBC/", "ViewLink.png");
        zipResource(zos, tla + "/AppsTraceInternal/Images/ADFBC/", "ViewObject.png");
        zipResource(zos, tla + "/AppsTraceInternal/Images/ADFBC/", "RowSet.png");
        zipResource(zos, tla + "/AppsTraceInternal/Images/ADFBC/", "RowSetIterator.png");
        // PSR gear and oracle logo images
        zipResource(zos, tla + "/AppsTraceInternal/Images/", "psrgears.jpg");
        zipResource(zos, tla + "/AppsTraceInternal/Images/", "oracle.png");
        /*
         * Finally add the app-wide index page
         */
        zipIndexPage(zos, tracingSession, tla + "/");
        // Cleanup and close the ZIP
        zos.flush();
        // finish() writes the central directory without closing the underlying stream; without it
        // the archive is unreadable.
        zos.finish();
        AppsTraceLogger.log("Zip", "transferZip", "transferZip:End" + " : TRACEID: " +
                       tracingSession.getID(), Level.FINEST); // END TRACE
    }

    /**
     * Adds the AppsTrace index page to the zip file
     */
    private static void zipIndexPage(ZipOutputStream zos, AppsTraceSession session,
                                     String destination) throws IOException {
        // Create the index page entry
        ZipEntry zipEntry = new ZipEntry(destination + "AppsTrace.html");
        zos.putNextEntry(zipEntry);
        // Look at the number of requests in this session
        boolean hasRequests = (session.getNumStoredRequests() > 0);
        StringBuffer responseBuffer = new StringBuffer();
        // Prepare the result with/without a link to the first request
        responseBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        responseBuffer.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">\n");
        responseBuffer.append("<html>");
        responseBuffer.append("<head>");
        responseBuffer.append("<title> </title>");
        if (hasRequests)
            responseBuffer.append("<meta http-equiv=\"refresh\" content=\"0;url=./Requests/Request1/Request1.html\"></meta>");
        responseBuffer.append("</head>");
        responseBuffer.append("<body>");
        if (!hasRequests)
            responseBuffer.append("There are no requests available to view.");
        responseBuffer.append("</body>");
        responseBuffer.append("</html>");
        // Write the buffer
        zos.write(responseBuffer.toString().getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
    }

    /**
     * Adds one of the AppsTrace required resource files to the zip file
     *
     * @param zos the overall zip output stream
     * @param filename the file to zip up
     */
    private static void zipResource(ZipOutputStream zos, String currentDirectory,
                                    String filename) throws IOException {
        // Locate the resource on the classpath
        URL css = AppsTraceRepository.class.getResource("/oracle/apps/appstrace/core/resources/" + filename);
        // Ensure that the resource could be found
        if (css != null) {
            // The stream is closed after the copy, and also when reading or writing fails.
            try (BufferedInputStream bis =
                    new BufferedInputStream(css.openConnection().getInputStream())) {
                // Add this as an entry in the zip
                ZipEntry cssEntry = new ZipEntry(currentDirectory + filename);
                zos.putNextEntry(cssEntry);
                // Now just write out to our output stream the contents of the resource
                int currentIndex = 0;
                byte[] contents = new byte[ 4096 ];
                while ((currentIndex = bis.read(contents, 0, 4096)) != -1) {
                    zos.write(contents, 0, currentIndex);
                }
            }
            // Zip up
            zos.closeEntry();
        } else {
            // Log the error
            if (AppsTraceRepository.getConfig().check(GlobalConfig.DBG_ON)) {
                AppsTraceRepository.dbg().err("Zip.zipResource()",
                                        "Error while trying to zip up a resource.  " +
                                        "Could not access this file: [" + filename + "]");
            }
            if (AppsTraceLogger.isEnabled(Level.FINEST))
                AppsTraceLogger.log("Zip", "zipResource",
                                    "zipResource:Error while trying to zip up resource. " +
                                    "Could not access file: " + filename, Level.FINEST);
        }
    }
}
