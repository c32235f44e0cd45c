/*
 * Writes the jar version section as a table with a four-column header and an empty four-column
 * footer. The body has one row per manifest in the session's loaded-jar snapshot, showing name,
 * path, a version block and the class loader. getVersionInfoStringHtml builds the version block
 * from the jar's last-modified time, size and manifest attributes. In standalone mode the section
 * div starts hidden, and the jar list and each attribute map are read while holding their own
 * monitors.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.classloading.JarManifest;
import oracle.apps.appstrace.core.data.classloading.LoadedJarsSnapshot;

public final class RenderVersionInfo extends Render {
    private RenderVersionInfo() {
    }
    
    /** renders the Version Info part of the page */
    public static void render(final Writer writer, final AppsTraceSession session, int depth, final HashMap<String, String> parameters) {
        final Writer w = writer;
        final boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));

        // rownum counts every list entry. row0OR1 starts at 1, is passed through toggleOneBit
        // before each written row, and the result becomes the row's class suffix.
        int rownum = 0;
        int row0OR1 = 1;

        write(w, depth, "<div id=\"adft_version\"" + 
                      (standalone ? " style=\"display:none;\"" : "") + ">");
        write(w, depth, "<h2>Jar Version Information for this trace</h2>");
        write(w, depth, "<table>");

        depth++;
        write(w, depth, "<thead class=\"adft_header\">");
        depth++;
        write(w, depth, "<tr>");
        write(w, depth, "<td>Jar Name</td>");
        write(w, depth, "<td>Jar Path</td>");
        write(w, depth, "<td>Version Info</td>");
        write(w, depth, "<td>Classloader Info</td>");
        depth--;
        write(w, depth, "</tr>");
        depth--;
        write(w, depth, "</thead>");

        write(w, depth, "<tfoot>");
        write(w, depth, "<tr>");
        write(w, depth, "<td colspan=\"4\" />");
        write(w, depth, "</tr>");
        write(w, depth, "</tfoot>");

        write(w, depth, "<tbody>");


        LoadedJarsSnapshot loadedJarSnapshot = session.getJarSnapshot();
        // With no snapshot, or a snapshot without a list, the tbody stays empty but the table is
        // still closed.
        LinkedList<JarManifest> loadedJars = (loadedJarSnapshot == null ? null : loadedJarSnapshot.getLoadedJars());

        if (loadedJars != null) {
            // Iteration holds the list's monitor, so code that also locks this list cannot change
            // it while rows are written.
            synchronized (loadedJars) {
                Iterator<JarManifest> loadedJarIter = loadedJars.iterator();

                while (loadedJarIter.hasNext()) {

                    // rownum advances before the null check: for entries [A, null, B], A gets 1,
                    // the null entry uses up 2 and B gets 3.
                    rownum++;
                    JarManifest jarmanifest = loadedJarIter.next();
                    if (jarmanifest == null) {
                        continue;
                    }

                    String jarName = jarmanifest.getJarName();
                    String jarPath = jarmanifest.getJarPath();


                    row0OR1 = toggleOneBit(row0OR1);

                    String rowid = "adft_version_" + rownum;
                    

                    depth++;
                    write(w, depth, "<tr class=\"row" + row0OR1 + "\">");
                    {
                        depth++;
                        write(w, depth, "<td>" + jarName + "</td>");
                        write(w, depth, "<td width=\"40%\">" + jarPath + "</td>");
                        write(w, depth, "<td>" + getVersionInfoStringHtml(jarmanifest) + "</td>");
                        write(w, depth, "<td>" + jarmanifest.getClassLoader() + "</td>");
                        depth--;
                    }

                    write(w, depth, "</tr>");
                    depth--;
              
                }//endwhile
            }//endsyn
        }


        write(w, depth, "</tbody>");

        write(w, depth, "</table>");
        write(w, depth, "</div>");
    } //endmethod

    /**
     * Joins class names, each prefixed by <br/>, so [a.B, c.D] gives <br/>a.B<br/>c.D; a null or
     * empty list gives an empty string.
     */
    private static String getLoadedClassesHtmlString(final LinkedList<String> listLoadedClasses) {
        if ((listLoadedClasses == null) || 
            listLoadedClasses.size() < 1) {
            return "";
        }
        Iterator<String> loadedClassIter = 
            listLoadedClasses.iterator();
        StringBuffer sb = new StringBuffer();
        while (loadedClassIter.hasNext()) {
            String loadedClass = loadedClassIter.next();
            sb.append("<br/>" + loadedClass);
        }
        return sb.toString();
    }
    
    
    
    
    private static String getVersionInfoStringHtml(final JarManifest manifest) {
        if (manifest == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();

        //get Last Modified Date
        long lastMod = manifest.getLastModified();
        //sdf set date format
        
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy HH:mm:ss");
        // The formatter is created on each call and uses the default locale and time zone. The
        // pattern yields a two-digit day, short month name, two-digit year and 24-hour time.
        String lastModifiedString = df.format(new Date(lastMod));

        sb.append("Last Modified: " + lastModifiedString);

        //get Size of jar
        long sizeInMb = manifest.getSize();
        // The value from getSize is written unconverted with a bytes label, e.g. 2048 becomes
        // <br/> Size :2048 bytes.
        sb.append("<br/> Size :" +sizeInMb+" bytes");

        //process attributes
        StringBuffer manifestStr = new StringBuffer();

        HashMap<String, String> manifestAttrs = 
            manifest.getManifestAttributes();

        // Attributes are read only when the map is non-null and non-empty. Entries with a null key
        // or value are skipped, and the rest follow HashMap iteration order, which is unspecified.
        // An entry Main-Class=a.B adds <br/>Main-Class : a.B.
        if ( (manifestAttrs != null) 
             && 
             manifestAttrs.size() > 0 
             ){
            synchronized(manifestAttrs){
            Set<Map.Entry<String, String>> manifestEntries = 
                manifestAttrs.entrySet();
            if (manifestEntries != null) {
                Iterator<Map.Entry<String, String>> entriesIter =
                    manifestEntries.iterator();
                while (entriesIter.hasNext()) {
                    Map.Entry<String, String> entry = 
                        entriesIter.next();
                    String k = entry.getKey();
                    String v = entry.getValue();
                    if ((k != null) &&
                        (v != null)) {
                        manifestStr.append("<br/>");
                        manifestStr.append(k + " : " + v);
                    }
                }//endwhile
            }//endif
            }//endsyn
            sb.append(manifestStr.toString());
 
        }//endif
        
        return sb.toString();
    }//endmethod

}
//endclass
