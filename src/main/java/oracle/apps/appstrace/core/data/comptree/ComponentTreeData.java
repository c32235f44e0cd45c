/*
 * Holds a tree of UserInterfaceComponent nodes under a root whose data is null. Callers fetch the
 * root to build the tree, retrieveComponent searches it by client ID, and removeComponents swaps
 * in a fresh empty root.
 */
package oracle.apps.appstrace.core.data.comptree;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.appstrace.core.data.Node;

public final class ComponentTreeData {

    private Node<UserInterfaceComponent> compTreeRoot;
    
    public long getEstimatedSize() {
        long size = 0;
        if(compTreeRoot != null) {
            size = compTreeRoot.getEstimatedSize();
        }
        // Adds a fixed 8 to the tree's estimate, the same per-field amount UserInterfaceComponent
        // adds for each reference field.
        size+=8;
        return size;
    }

    public ComponentTreeData() {
        compTreeRoot = new Node<UserInterfaceComponent>(null);
    }

    public void removeComponents() {
        synchronized (compTreeRoot) {
            compTreeRoot = new Node<UserInterfaceComponent>(null);
        }
    }

    public Node<UserInterfaceComponent> getCompTreeRoot() {
        return compTreeRoot;
    }

    /**
     * Flattens the tree into a list and returns the first non-root component whose client ID
     * equals clientID, or null when none matches; a null clientID returns null before any walk.
     */
    public UserInterfaceComponent retrieveComponent(String clientID) {
        UserInterfaceComponent comp = null;
        if (clientID == null) {
            return comp;
        }

        ArrayList<Node<UserInterfaceComponent>> list = compTreeRoot.getTreeAsList();
        Iterator<Node<UserInterfaceComponent>> iterator = list.iterator();

        // the first one is the root node i.e. null
        if (iterator.hasNext()) {
            iterator.next();
        }

        while (iterator.hasNext()) {
            Node<UserInterfaceComponent> nodeToPrint = iterator.next();
            UserInterfaceComponent component = nodeToPrint.getData();

            if (clientID.equals(component.getClientID())) {
                comp = component;
                break;
            }
        }

        return comp;
    }

    public String toString() {
        return compTreeRoot.getTreeAsString();
    }
}
