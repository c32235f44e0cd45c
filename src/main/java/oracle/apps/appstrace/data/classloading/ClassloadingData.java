package oracle.apps.appstrace.data.classloading;

/**
 * Stores the before and after classloading snapshots
 */
public final class ClassloadingData {
    /**
     * Stores the classloading snapshot taken before the AppsTrace-enabled session has been
     * processed.
     */
    private ClassloadingSnapshot beforeProcessing = null;
    /**
     * Stores the classloading snapshot taken after the AppsTrace-enabled session has been
     * processed.
     */
    private ClassloadingSnapshot afterProcessing = null;

    /**
     * Returns the classloading snapshot taken before the AppsTrace-enabled session has been
     * processed.
     *
     * @return a classloading snapshot taken before the AppsTrace-enabled session has been
     *         processed.
     */
    public ClassloadingSnapshot getBeforeProcessing() {
        return beforeProcessing;
    }

    /**
     * Returns the classloading snapshot taken after the AppsTrace-enabled session has been
     * processed.
     *
     * @return a classloading snapshot taken after the AppsTrace-enabled session has been
     *         processed.
     */
    public ClassloadingSnapshot getAfterProcessing() {
        return afterProcessing;
    }
    
    /**
     * Either snapshot may be left null; toString then prints "[null]" for it.
     */
    public void setBeforeProcessing(ClassloadingSnapshot beforeProcessing){
		this.beforeProcessing = beforeProcessing;
	}
    
    public void setAfterProcessing(ClassloadingSnapshot afterProcessing){
		this.afterProcessing = afterProcessing;
	}

    /**
     * Returns a string representation of this object
     *
     * @return a string representation of this object
     */
    public String toString() {
        // A null snapshot shows as "null" inside the brackets, since StringBuffer.append renders
        // null that way.
        StringBuffer result = new StringBuffer();

        result.append("Before processing snapshot: [").append(beforeProcessing).append("]");
        result.append(" After processing snapshot: [").append(afterProcessing).append("]");

        return(result.toString());
    }
}
