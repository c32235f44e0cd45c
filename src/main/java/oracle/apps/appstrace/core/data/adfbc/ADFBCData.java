package oracle.apps.appstrace.core.data.adfbc;

import oracle.apps.appstrace.core.data.Node;

/**
 *  
 *  This class holds the Business Component Tree information that was captured during 
 *  AppsTrace activation.
 *
 */

public final class ADFBCData
{
  private Node<ADFBusinessComponent> bcTreeRoot;

  public ADFBCData()
  {
    super(); 
    // The root node holds no component of its own; the captured components hang below it, so the
    // tree is never empty of a root after construction.
    bcTreeRoot = new Node<ADFBusinessComponent>(null);
  }
  
  public long getEstimatedSize()
  {
    long size=0;
    
    if(bcTreeRoot != null)
      size+=bcTreeRoot.getEstimatedSize();
    // The fixed 16 bytes are added even when the root is null, so the estimate is never below 16.
    size+=8;//account for any padding 
    
    size+=8;//reference
    
    return size;
  }
  
  public Node<ADFBusinessComponent> getBCTreeRoot()
  {
    return bcTreeRoot;
  }

  @Override
  public String toString()
  {
      // Relies on the root being non-null, which holds unless it was replaced after construction.
      return bcTreeRoot.getTreeAsString();  
  }
  
}
