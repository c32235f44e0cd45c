package oracle.apps.appstrace.core.data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Encapsulates the details of an uploaded file.
 */
public final class File
{
    /** The name of the file that was uploaded */
    private String name;
    
    /** The content type of the uploaded file */
    private String contentType;
    
    /** The actual data of the uploaded file */
    private byte[] data;
    
    /** The time at which this object was created */
    private String timeOrigin;
    
    private static final byte carriageReturn = 0x0D;
    private static final byte lineFeed = 0x0A;
    
    /**
     * Parses the given form data and obtains the data, name and content
     * type of the file.
     * @param body The form data as a byte array.
     * @param contentTypeHeader Content-Type HTTP header provided by the request
     * @param isIE7 True if the browser used to submit the form is Internet
     * Explorer 7; false otherwise.
     * @throws Exception Thrown if the file's information could not be
     * extracted.
     */
    public File(
        byte[] body,
        String contentTypeHeader,
        boolean isIE7) throws Exception
    {
        // A null body fails fast here; without this check the first access to body.length would
        // throw a NullPointerException with no message.
        if(body == null)
        {
            throw new IllegalArgumentException("The body must not be null.");
        }
        // Extraction runs before the timestamp is taken, so a body that cannot be parsed throws
        // and no object is ever built.
        extractFile(body, contentTypeHeader, isIE7);
        SimpleDateFormat dateFormat = 
            new SimpleDateFormat("[EEE, MMM. dd, yyyy] [HH:mm:ss.SSS] Z");
        // A new SimpleDateFormat is made per call because the class is not thread-safe. The
        // timestamp uses the JVM's default locale and time zone.
        timeOrigin = dateFormat.format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Constructor which does not use the extraction mechanism.
     * @param data The data of the file
     * @param name The name of the file
     * @param contentType The content type of the file
     */
    public File(byte[] data, String name, String contentType)
    {
        // The array and strings are stored as given. A null data array later makes toString throw,
        // and a null name makes getFileExtension throw.
        this.data = data;
        this.name = name;
        this.contentType = contentType;
        SimpleDateFormat dateFormat = 
            new SimpleDateFormat("[EEE, MMM. dd, yyyy] [HH:mm:ss.SSS] Z");
        timeOrigin = dateFormat.format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Returns the data of the uploaded file.
     * @return The data of the uploaded file.
     */
    public byte[] getData()
    {
        return data;
    }
    
    /**
     * Returns the name of the uploaded file.
     * @return The name of the uploaded file.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the file extension of the uploaded file.
     * @return The file extension of the uploaded file,
     * or null if the name has no '.' character.
     */
    public String getFileExtension()
    {
        // Only the last '.' counts, so "a.tar.gz" gives "gz" and "report." gives an empty string
        // rather than null.
        int index = name.lastIndexOf(".");
        return (index != -1) ? name.substring(index+1) : null;
    }
    
    /**
     * Returns the time at which this object was created.
     * @return The time at which this object was created.
     */
    public String getTimeOrigin()
    {
        return timeOrigin;
    }
    
    /**
     * Returns the content type of the uploaded file.
     * @return The content type of the uploaded file.
     */
    public String getContentType()
    {
        return contentType;
    }
    
    /**
     * Extracts some information about the data sent with an
     * HTTP post request.
     * @param body The body of the data that was sent with
     * the HTTP post.
     * @param contentTypeHeader The Content-Type header of the request.
     * @param isIE7 True if the client's browser is Internet Explorer 7;
     * false otherwise.
     * @throws Exception Thrown if the body of the HTTP request could not be
     * parsed.
     */
    private void extractFile(
        byte[] body,
        String contentTypeHeader,
        boolean isIE7) throws Exception
    {
        /*
        The body is parsed as follows:
        
        1) Find the first carriage return & line feed pair (CRLFCRLF);
           the data starts right after it (findDataStart(byte[])).
        2) Obtain the boundary from the content type header
           (getBoundary(String)).
        3) Search the body from right to left for the closing boundary
           to find where the data ends (findDataEnd(byte[], String)).
        4) Extract the data using the indices from 1 and 3
           (getData(byte[], int, int)).
        
        The name of the file is taken from the second line of the body
        and the content type from the third line (both read with
        readLine(byte[], int)).
        */
        int dataStart = findDataStart(body);
        // The boundary is read from the header rather than the body, so a header and body that
        // disagree make findDataEnd fail.
        String boundary = getBoundary(contentTypeHeader);
        int dataEnd = findDataEnd(body, boundary);
        
        // The end can come before the start when the part is empty. For example, start 100 and end
        // 99 for a zero-byte upload give an empty array instead of an exception from getData.
        if(dataEnd >= dataStart)
        {
            data = getData(body, dataStart, dataEnd);
        }
        else
        {
            data = new byte[0];
        }
        
        // The name and content type are read from fixed line positions, so a part header with an
        // extra or missing line yields the wrong text or "Unknown".
        name = findFileName(body, isIE7);
        contentType = findContentType(body);
    }
    
    /**
     * Given an array of bytes, computes the index right after the
     * first CRLFCRLF element in the array.
     * @param body The array to parse.
     * @return The index of the first byte after the first CRLFCRLF
     * element in the array.
     * @throws Exception Thrown if the CRLFCRLF array could not be located
     * or nothing follows it.
     */
    private int findDataStart(byte[] body) throws Exception
    {
        int index = 0;
        int bodyLength = body.length;
        // With fewer than four bytes, the first look at index + 3 would go out of bounds.
        if(bodyLength < 4)
            throw new Exception("The given body is malformed."
                + "  It cannot have a pair of carriage return & line feeds (CRLFCRLF)"
                + " because its length is less than 4.");
        do
        {
            // The loop condition keeps index + 3 inside the array, so all four reads are in
            // bounds. The match is exact bytes, so a bare LF LF separator is not recognised.
            if(
                body[index] == carriageReturn && body[index + 1] == lineFeed
                && body[index + 2] == carriageReturn && body[index + 3] == lineFeed
            )
            {
                // The index moves past the four separator bytes. For example, a match at 50 gives
                // a data start of 54.
                index += 4;
                if(index >= bodyLength)
                    throw new Exception("The given body is malformed"
                        + ".  The first carriage return & line feed pair (CRLFCRLF)"
                        + " was found at the very end of the array, which means nothing"
                        + " comes after it!");
                else
                    return index;
            }
            index++;
        }while((index + 3) < bodyLength);
        
        throw new Exception("The given body is malformed"
            + ".  A pair of carriage return & line feeds (CRLFCRLF)"
            + " could not be found.");
    }
    
    /**
     * Searches the body from right to left for the closing boundary
     * ("--" + boundary + "--") and returns the index of the last byte
     * of data before it.
     * @param body The array whose data needs to be extracted from.
     * @param boundary The boundary that separates the body's data and
     * metadata (obtained from the content type header).
     * @return The index where the body's data ends.
     * @throws Exception Thrown if the end of the data could not be found.
     */
    private int findDataEnd(byte[] body, String boundary) throws Exception
    {
        /*
        We will start searching from right to left for the matching boundary.
        The search will end early if the beginning of the body's data comes
        before the boundary.
        */
        int boundaryLength = boundary.length();
        int bodyLength = body.length;
        // The order of these checks matters: a zero-length boundary would otherwise pass the size
        // check and make the search compare against only the dashes.
        if(bodyLength == 0)
        {
            throw new Exception("The given body has a length of zero.");
        }
        else if(boundaryLength == 0)
        {
            throw new Exception("The given boundary has a length of zero.");
        }
        else if(bodyLength < boundaryLength + 7)
        {
            /*
            There must be enough room in the given body for the boundary and
            the body's last character to be positioned:
            boundary.length() + CR char + LF char
                + CR char + LF char + '-' char + '-' char
            */
            throw new Exception("The given body's length is too small to contain the boundary"
                + " and a piece of data.  Constructed boundary length + 1 byte of data: ["
                + (boundaryLength + 7) + "]"
                + "  Body length: [" + bodyLength + "]");
        }
        /*
        We really have to reverse the boundary because the search
        is being done from right to left.
        */
        boundary = "--" + new StringBuilder(boundary).reverse().toString() + "--";
        // This is the last index of the marker, which is 4 longer than the raw boundary.
        int boundaryEndPosition = boundary.length() - 1;
        /*
        We start with the last character of the body and move to the left.
        */
        int endSearcher = bodyLength - 1;
        int boundaryPosition;
        int bodyPosition;
        /*
        We end the search when there's no sense in continuing because the beginning
        of the body's data is before the boundary.
        */
        while(endSearcher >= boundaryLength + 6)
        {
            boundaryPosition = 0;
            bodyPosition = endSearcher;
            // Each byte is cast to a char and compared directly. This matches only when the
            // boundary is ASCII; a non-ASCII byte becomes a negative value and never matches.
            while((char)body[bodyPosition] == boundary.charAt(boundaryPosition))
            {
                /*
                We found where the boundary starts.  The data ends before the
                CR & LF characters that precede it, so we step back 3 positions
                to reach the last byte of the body's data.
                */
                if(boundaryPosition == boundaryEndPosition)
                {
                    // bodyPosition is now at the first '-' of the closing marker. Stepping back
                    // past the LF at -1 and the CR at -2 gives the last data byte at -3. If the
                    // marker sits at 200, the data ends at 197.
                    return (bodyPosition - 3);
                }
                /*
                We didn't find the location where the boundary ends, keep on
                searching and move to the left.
                */
                bodyPosition--;
                boundaryPosition++;
            }
            // After a partial match, the search restarts one byte to the left of the previous
            // starting point.
            endSearcher--;
        }
        throw new Exception("Could not find the end of the data block.");
    }

    /**
     * Given an array of bytes, returns the array of its information
     * starting from the given position to the given end position inclusively.
     * @param body The array whose data needs to be extracted from.
     * @param startPosition The index where the data starts.
     * @param endPosition The index where the data ends.
     * @return  The array of data starting from the given position
     * to the given end position inclusively.
     * @throws Exception Thrown if the start position exceeds the end position,
     * if either are negative or if either are past the end of the body.
     */
    private byte[] getData(byte[] body, int startPosition, int endPosition)
        throws Exception
    {
        if(startPosition < 0)
            throw new Exception("The start position is negative."
                + "  Start position: [" + startPosition + "]");
        if(endPosition < 0)
            throw new Exception("The end position is negative."
                + "  End position: [" + endPosition + "]");
        if(endPosition < startPosition)
            throw new Exception("The start position is after the end position."
                + "  Start position: [" + startPosition + "]"
                + " End position: [" + endPosition + "]");
        if(startPosition >= body.length)
            throw new Exception("The start position is past the end of the body."
                + "  Start position: [" + startPosition + "]");
        if(endPosition >= body.length)
            throw new Exception("The end position is past the end of the body."
                + "  End position: [" + endPosition + "]");
        // This cannot be reached with an empty body, because the earlier bounds checks already
        // threw. It stays only as a guard.
        if(body.length == 0)
            return body;
        /*
        Both positions are inclusive, so the length of the data is
        one more than their difference.
        */
        int dataLength = endPosition - startPosition + 1;
        byte[] data = new byte[dataLength];
        // The copy is byte by byte, inclusive at both ends. For example, positions 54 to 57 copy 4
        // bytes.
        for(int i = 0; i<dataLength; i++)
        {
            data[i] = body[i + startPosition];
        }
        return data;
    }
    
    /**
     * Returns the file name of the uploaded file.
     * @param body The body of the HTTP request.
     * @param isIE7 True if the client's browser is Internet Explorer 7;
     * false otherwise.
     * @return The file name of the uploaded file, or "Unknown" if it
     * could not be found.
     * @throws Exception Thrown if the body could not be read.
     */
    private String findFileName(byte[] body, boolean isIE7) throws Exception
    {
        /*
        Use the second line from the HTTP body, which identifies
        the name of the file and get the substring between
        'filename="' and the last quotation mark '"'.
        */
        String firstLine = readLine(body, 0);
        // The + 2 skips the CRLF after the first line. It assumes one byte per character, as
        // readLine decodes with the platform charset.
        String secondLine = readLine(body, firstLine.length() + 2);
        int start = secondLine.indexOf("filename=\"");
        if(start == -1)
            return "Unknown";
        // The last quote on the line is used, so a quote inside the file name is kept and only the
        // closing quote is dropped.
        int end = secondLine.lastIndexOf("\"");
        if(end == -1)
            return "Unknown";
        // 10 is the length of the text filename=" that is skipped.
        secondLine = secondLine.substring(start + 10, end);
        /*
        For IE7 only the part after the last backslash character '\'
        is kept.
        */
        if(isIE7)
        {
            // This keeps only the base name when a full client path is sent.
            int slashIndex = secondLine.lastIndexOf("\\");
            if(slashIndex != -1)
            {
                secondLine = secondLine.substring(slashIndex + 1);
            }
        }
        /*
        Remove any remaining backslash characters.
        */
        return secondLine.replaceAll("\\\\", "");
    }

    /**
     * Returns the content type of the uploaded file.
     * @param body The body of the HTTP request.
     * @return The content type of the uploaded file, or "Unknown" if it
     * could not be found.
     * @throws Exception Thrown if the body of the HTTP request could
     * not be parsed.
     */
    private String findContentType(byte[] body) throws Exception
    {
        /*
        Use the third line from the HTTP body, which
        identifies the content type of the file and get the substring
        starting from after the space ' ' character.
        */
        
        String firstLine = readLine(body, 0);
        String secondLine = readLine(body, firstLine.length() + 2);
        // The + 4 accounts for the two CRLFs that end the first and second lines. The second line
        // is counted in bytes, as a file name may take more bytes than characters.
        String thirdLine = readLine(body,
            firstLine.length() + secondLine.getBytes().length + 4);
        int index = thirdLine.indexOf(" ");
        // There must be at least one character after the space; "Content-Type: " with nothing
        // after it gives "Unknown".
        if(index != -1 && index < thirdLine.length() - 1)
            return thirdLine.substring(index + 1);
        else
            return "Unknown";
    }
    
    /**
     * Given a content-type header, it should extract its boundary
     * and returns it.
     * @param contentType The content type header used by
     * an HTTP request.
     * @return The extracted boundary from the given contentType.
     * @throws Exception Thrown if the given contentType is null or empty, the
     * boundary could not be found, or nothing appears after
     * the substring "boundary=".
     */
    private String getBoundary(String contentType) throws Exception
    {
        if(contentType == null)
        {
            throw new Exception("Boundary not extracted."
                + "  The given content type is null.");
        }
        else if(contentType.length() == 0)
        {
            throw new Exception("Boundary not extracted."
                + "  The length of the given content type is null.");
        }
        int index = contentType.indexOf("boundary=");
        if(index == -1)
        {
            throw new Exception("Boundary not extracted."
                + "  Could not find the substring [boundary="
                + "] in the following string: [" + contentType + "]");
        }
        // 9 is the length of "boundary=". Any later parameter and the quotes around the value are
        // dropped.
        index += 9;
        if(contentType.length() > index)
        {
            String boundary = contentType.substring(index).split(";", 2)[0].trim();
            if(boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\""))
                boundary = boundary.substring(1, boundary.length() - 1);
            return boundary;
        }
        else
        {
            throw new Exception("Boundary not extracted."
                + "  Nothing appears after [boundary=]"
                + " in the following string: [" + contentType + "]");
        }
    }
    
    /**
     * Assumes that character set of the given byte array consists only
     * of ASCII characters.
     * @param body The byte array whose characters will be treated
     * as ASCII characters.
     * @param startPosition The index where the first byte on the
     * line starts.
     * @return The line positioned at the given start position in
     * the given array, or the whole body if no CRLF follows it.
     * @throws Exception thrown if the given start position
     * is negative or exceeds the given array's last index.
     */
    private String readLine(byte[] body, int startPosition) throws Exception
    {
        if(startPosition >= body.length)
            throw new Exception("The start position is past the end of the body."
                + "  Start position: [" + startPosition + "]"
                + " Body length: [" + body.length + "]");
        else if(startPosition < 0)
            throw new Exception("A negative start position was given."
                + " Start position: [" + startPosition + "]");
        // The loop stops two bytes before the end. A CRLF made of the final two bytes is never
        // found, and a line with no CRLF after it is treated as unterminated.
        int bodyLengthMinusTwo = body.length - 2;
        for(int i = startPosition; i < bodyLengthMinusTwo; i++)
        {
            if(body[i] == carriageReturn && body[i + 1] == lineFeed)
                return new String(body, startPosition, i - startPosition);
        }
        // When no CRLF is found, the whole body is returned rather than the rest of it from
        // startPosition, so the offsets that callers compute from its length run past the line.
        return new String(body);
    }

    /**
     * Returns a string that describes this file - its name, the size of
     * its data, its content type and its time of origin.
     * @return The string that describes this file.
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Name: [").append(name).append("]");
        // data is set in both constructors, but the public one accepts null, which would throw
        // here.
        buffer.append(" Size: [").append(data.length).append(" bytes]");
        buffer.append(" Content-Type: [").append(contentType).append("]");
        buffer.append(" TimeOrigin: [").append(timeOrigin).append("]");
        return buffer.toString();
    }
}
