/*
 * Collects logging records as LogPost entries, in the order they are added, and keeps a running
 * byte estimate for them. Each addPost call converts the record, appends the post and adds that
 * post's estimate to _size. getEstimatedSize then only adds fixed overheads and never walks the
 * list.
 */
package oracle.apps.appstrace.core.data.log;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

public final class LogData 
{
    private List<LogPost> posts;

    /**
     * Grows only through addPost, so removing posts through the list returned by getPosts does not
     * lower it.
     */
    private long _size = 0;

    /**
     * Example: two posts estimated at 200 and 300 give 500 + 8 + 48 + 8 = 564.
     */
    public long getEstimatedSize()
    {
        // accumulated size of the posts
        long totalSize = _size;

        // _size
        totalSize += 8;

        // posts
        totalSize += 48;

        // object
        totalSize += 8;

        return totalSize;
    }

	public List<LogPost> getPosts()
	{
        return posts;
	}
    
    public LogData()
    {   
        posts = new ArrayList<LogPost>();
    }
    
    public void addPost(LogRecord record)
    { 
        LogPost postToAdd = new LogPost(record);
        posts.add(postToAdd);
        
        _size += postToAdd.getEstimatedSize();
    }
        
    public int getNumLogPosts()
    {        
        return posts.size();
    }
              
    @Override
    public String toString() 
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("Number of log posts: [").append(getNumLogPosts()).append("]");

        return buffer.toString();
    }
}
