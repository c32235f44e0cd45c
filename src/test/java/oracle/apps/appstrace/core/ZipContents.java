package oracle.apps.appstrace.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The entries of a written zip, read back for the tests.
 */
public final class ZipContents
{
    /**
     * Entries keep the order they have in the zip; a name seen twice keeps its first place but
     * takes the later bytes.
     */
    public final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();

    public ZipContents(File zip) throws IOException
    {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip)))
        {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; )
            {
                // readAllBytes stops at the end of the current entry, because the stream ends each
                // entry there.
                entries.put(entry.getName(), in.readAllBytes());
            }
        }
    }

    /** The entry as UTF-8 text, the encoding the report's pages declare. */
    public String text(String name)
    {
        byte[] bytes = entries.get(name);
        if (bytes == null)
        {
            throw new AssertionError("no entry " + name + " in " + entries.keySet());
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
