package oracle.apps.appstrace.core.data.event;

import java.util.LinkedList;

/**
 * The client events of one request, told as friendly text in the requests table. No event source
 * feeds it in this version, so it has nothing to tell.
 */
public final class EventData
{
    /**
     * Returns a new list of the friendly texts of the events, one entry an event.
     */
    public LinkedList<String> speak()
    {
        // A new empty list each call, so callers may change it without affecting one another.
        return new LinkedList<String>();
    }
}
