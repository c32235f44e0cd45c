package oracle.apps.appstrace.core.data;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.appstrace.core.data.adfbc.ADFBusinessComponent;
import oracle.apps.appstrace.core.data.comptree.UserInterfaceComponent;

/**
 * An object in tree data structure. It has a data member and a reference
 * to its parent node. This follows the composite pattern where the component
 * is the node itself.
 */
public final class Node<T>
{
    /** The descendants of this node (or the objects whose parent is this
    * object) */
    private ArrayList<Node<T>> children = new ArrayList<Node<T>>();
    /** The data that identifies the object */
    private T data;
    /** The parent of this node */
    private Node<T> parent;
    
    // 64-bit machine.
    public long getEstimatedSize()
    {
        // This is an estimate for a 64-bit JVM. A null data still counts 4 bytes, and only the two
        // known component types add their own size; other data types add only the 8-byte
        // reference.
        long size = 0L;
        if(data == null)
        {
            // reference
            size += 4L;
        }
        else if(data instanceof UserInterfaceComponent)
        {
            size += ((UserInterfaceComponent)data).getEstimatedSize();
        }
        else if(data instanceof ADFBusinessComponent)
        {
            size += ((ADFBusinessComponent)data).getEstimatedSize();
        }
        // data
        size += 8L;
        // parent
        size += 8L;
        // The children list is set when the node is created and is never reassigned, so this check
        // always passes. The 48 counts the ArrayList overhead, and the estimate recurses into each
        // child.
        if(children != null)
        {
            Iterator<Node<T>> iter = children.iterator();
            while(iter.hasNext())
            {
                Node<T> iterNode = iter.next();
                size += iterNode.getEstimatedSize();
            }
            size += 48L;
        }
        // children
        size += 8L;
        return size;
    }
    
    /**
     * Constructor - saves the given object as the data member.
     * @param data The data to be stored.
     */
    public Node(T data)
    {
        this.data = data;
        this.parent = null;
    }
    
    /**
     * Returns this node's immediate children/descendants nodes.
     * @return This node's immediate children/descendants.  This
     * will never be null.  If this node doesn't have any
     * children/descendants, then it will contain no elements.  The returned
     * list is this node's own list of children, so modifying it changes
     * this node's children.
     */
    public ArrayList<Node<T>> getChildren()
    {
        return children;
    }
    
    /**
     * Add the given node to this node's collection of child/descendant
     * nodes.  Also, sets the given node's parent reference to this node.
     * @param node The node to add in this node's collection of child/descendant
     * nodes.  It must not be null.
     */
    public void addChild(Node<T> node)
    {
        if(node == null)
        {
            throw new IllegalArgumentException(
                "The provided child node must not be null.");
        }
        // The parent is set first, and that removes the node from any previous parent's list. This
        // order keeps a node from being listed under two parents.
        node.setParent(this);
        children.add(node);
    }
    
    /**
     * Detaches the given node from its current parent and clears its
     * parent reference.
     * @param child The child to remove.  It must not be null.
     */
    public void removeChild(Node<T> child)
    {
        if(child == null)
        {
            throw new IllegalArgumentException(
                "The provided child node must not be null.");
        }
        // This clears the parent through setParent, which removes the child from its current
        // parent's list. It acts on whatever parent the child has, not only this node.
        child.setParent(null);
    }
    
    /**
     * Sets the parent of this node.  If the old parent isn't null,
     * then the old parent's children collection is modified so
     * that it isn't in there anymore.
     * @param parent The parent of this node.
     */
    private void setParent(Node<T> parent)
    {
        if(this.parent != null)
        {
            // The removal uses equals, which for Node is identity, so only this exact node is
            // taken out.
            this.parent.getChildren().remove(this);
        }
        this.parent = parent;
    }
    
    /**
     * Returns the node that encapsulates the parent of this node.
     * This method will return null if this node is the root node.
     * @return The node that encapsulates the parent of this node.
     */
    public Node<T> getParent()
    {
        return parent;
    }
    
    /**
     * Returns the data that has been stored by this node.
     * @return The data that has been stored by this node.
     */
    public T getData()
    {
        return data;
    }
    
    // Recursively search for the child with the same data.
    /**
     * Finds in the object's tree for a node which has the given
     * data as its data, then returns that node.
     * @param data The data used to locate the a node.
     * @return The node with the specified data, or null if
     * a node with the provided data couldn't be found.
     */
    public Node<T> findNodeWithData(T data)
    {
        // The match is by identity or equals, so null data finds a node whose data is also null.
        // The search is depth-first and returns the first match, checking the node itself before
        // its children.
        if(this.data == data || (data != null && data.equals(this.data)))
        {
            return this;
        }
        else
        {
            Iterator<Node<T>> iterator = children.iterator();
            while(iterator.hasNext())
            {
                Node<T> child = iterator.next();
                T childsData = child.getData();
                // Each child is checked directly and then its subtree is searched. This repeats
                // the self-check the recursive call makes, but it does not change the result.
                if(childsData == data || (data != null
                    && data.equals(childsData)))
                {
                    return child;
                }
                else
                {
                    Node<T> temp;
                    if((temp = child.findNodeWithData(data)) != null)
                    {
                        return temp;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the depth/level of this node (number of
     * ancestors).  The root will have a depth of 0, its
     * immediate children will have depth 1, their immediate children
     * will have depth 2, and so forth.
     * @return The depth/level of this node.
     */
    public int getDepth()
    {
        // The root doesn't have a parent.
        if(parent == null)
        {
            return 0;
        }
        else
        {
            // The depth is found by walking up to the root, so it costs time in proportion to the
            // depth. toString calls this for every node it prints.
            return parent.getDepth() + 1;
        }
    }
    
    /**
     * Returns all of the nodes in this object's tree as a list.
     * Can be used as a search in a list, iterator, etc.
     * @return The list of all the nodes in this
     * object's tree (children, their children, further descendants, etc.)
     */
    public ArrayList<Node<T>> getTreeAsList()
    {
        ArrayList<Node<T>> list = new ArrayList<Node<T>>();
        // The list is in pre-order, with this node first and then each child followed by its
        // descendants.
        list.add(this);
        return getTreeAsList(list);
    }
    
    /**
     * Returns all of the nodes in this object's tree as a list.
     * Can be used as a search in a list, iterator, etc.
     * @param list The list to store the nodes that should be included
     * as a result of this call.
     * @return The list of all the nodes in this
     * object's tree (children, their children, further descendants, etc.)
     */
    private ArrayList<Node<T>> getTreeAsList(ArrayList<Node<T>> list)
    {
        Iterator<Node<T>> iterator = children.iterator();
        while(iterator.hasNext())
        {
            Node<T> child = iterator.next();
            list.add(child);
            child.getTreeAsList(list);
        }
        return list;
    }
    
    // Print this node and its sub-trees recursively.
    /**
     * Returns a string representation of this object and its tree.
     * Each descendant is written on its own line, indented with one tab
     * per level below this node.
     * @return The string representation of this object and its tree.
     */
    public String getTreeAsString()
    {
        StringBuffer tree = new StringBuffer();
        tree.append(toString());
        tree.append('\n');
        return getTreeAsString(tree, 0).toString();
    }
    
    private StringBuffer getTreeAsString(StringBuffer tree, int parentDepth)
    {
        Iterator<Node<T>> iterator = children.iterator();
        while(iterator.hasNext())
        {
            Node<T> child = iterator.next();
            // Indentation is relative to the node getTreeAsString was called on, not to its real
            // depth in the tree.
            tree.append(multiplyCharacters('\t', parentDepth + 1));
            tree.append(child.toString());
            tree.append('\n');
            child.getTreeAsString(tree, parentDepth + 1);
        }
        return tree;
    }
    
    /**
     * Returns a string of a specified character repeated for
     * a specified number of times.
     * @param character The character to repeat
     * the specified number of times.
     * @param numChars The number of times to repeat the specified
     * character.  Values that are not positive give an empty string.
     * @return The string of the character repeated for 
     * the specified number of times.
     */
    private String multiplyCharacters(char character, int numChars)
    {
        StringBuffer characters = new StringBuffer();
        // Zero or a negative count gives an empty string, because the loop condition is checked
        // before anything is appended.
        while(numChars-- > 0)
        {
            characters.append(character);
        }
        return characters.toString();
    }
    
    /**
     * Returns the string representation of this object.
     * @return The string representation of this object.
     */
    @Override
    public String toString()
    {
        String dataString = (data != null) ? (data.toString()) : "null";
        String parentDataString =
            (parent != null && parent.getData() != null) ?
            (parent.getData().toString()) : "null";
        StringBuffer buffer = new StringBuffer();
        // Data
        buffer.append("Data: [").append(dataString).append("]");
        // Parent data
        buffer.append(" ParentData: [").append(parentDataString).append("]");
        // Depth
        buffer.append(" Depth: [").append(getDepth()).append("]");
        return buffer.toString();
    }
}
