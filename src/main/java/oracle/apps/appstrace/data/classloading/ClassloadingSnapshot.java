package oracle.apps.appstrace.data.classloading;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.ManagementFactory;

/**
 * Captures classloading information at a particular instant in the lifecycle of a JVM.
 */
public final class ClassloadingSnapshot {
    /**
     * Stores the number of classes currently loaded in the JVM.
     * <br>
     * This field stores the value from ClassLoadingMXBean's getLoadedClassCount() method at the
     * time this snapshot is taken.
     */
    private int loadedClassCount;
    /**
     * Stores the number of total classes loaded since the JVM was started.
     * <br>
     * This field stores the value from ClassLoadingMXBean's getTotalLoadedClassCount() method at
     * the time this snapshot is taken.
     */
    private long totalLoadedClassCount;
    /**
     * Stores the number of unloaded classes since the JVM was started.
     * <br>
     * This field stores the value from ClassLoadingMXBean's getUnloadedClassCount() method at the
     * time this snapshot is taken.
     */
    private long unloadedClassCount;

    /**
     * Creates an instance of ClassloadingSnapshot.
     */
    public ClassloadingSnapshot() {
        super();

        // All three counts are read from the platform bean at construction, so the snapshot is
        // fixed at the moment it is created and never refreshed.
        ClassLoadingMXBean classloadingBean = ManagementFactory.getClassLoadingMXBean();

        // The current count can fall as classes are unloaded; the total and unloaded counts only
        // ever grow for the life of the JVM.
        loadedClassCount = classloadingBean.getLoadedClassCount();
        totalLoadedClassCount = classloadingBean.getTotalLoadedClassCount();
        // Reading three values separately is not atomic, so loading in between can make loaded
        // differ slightly from total minus unloaded.
        unloadedClassCount = classloadingBean.getUnloadedClassCount();
    }

    /**
     * Returns the number of classes currently loaded in the JVM.
     *
     * @return the number of classes currently loaded in the JVM.
     */
    public int getLoadedClassCount() {
        return(loadedClassCount);
    }

    /**
     * Returns the number of total classes loaded since the JVM was started.
     *
     * @return the number of total classes loaded since the JVM was started.
     */
    public long getTotalLoadedClassCount() {
        return(totalLoadedClassCount);
    }

    /**
     * Returns the number of unloaded classes since the JVM was started.
     *
     * @return the number of unloaded classes since the JVM was started.
     */
    public long getUnloadedClassCount() {
        return(unloadedClassCount);
    }

    /**
     * Returns the string representation of this object.
     *
     * @return the string representation of this object.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();

        result.append("Loaded class count: [").append(loadedClassCount).append("]");
        result.append(" Total loaded class count: [").append(totalLoadedClassCount).append("]");
        result.append(" Unloaded class count: [").append(unloadedClassCount).append("]");

        return(result.toString());
    }
}
