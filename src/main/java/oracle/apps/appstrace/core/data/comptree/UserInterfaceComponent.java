/*
 * Describes one JSF user interface component: its IDs, class name, visible identifier, attributes
 * and metadata strings. The public constructor stores these, then inspects the class name's
 * package to decide whether the component is recognized. For recognized ones it derives a
 * documentation URL, and for rich components also a tag and a demo URL. It then runs
 * setCalculatedObjectSize, which sums SizeEstimator string estimates, each attribute's own
 * estimate and fixed per-field amounts into the value getEstimatedSize returns.
 */
package oracle.apps.appstrace.core.data.comptree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.apps.appstrace.core.logging.AppsTraceLogger;
import oracle.apps.appstrace.core.utilities.SizeEstimator;

/**
 * This class encapsulates all information related to a user interface component.
 *
 */
public final class UserInterfaceComponent {
    /**
     * Base URLs; the constructor appends a tag name or class path plus a suffix to these to build
     * tagDocURL and tagDemoURL.
     */
    private static final String ADF_TAG_DOC_URL = "http://tagdocs.example/releases/adf.faces/adf-richclient-api/tagdoc/";
    private static final String J2EE_TAG_DOC_URL = "http://java.sun.com/javaee/5/docs/api/";
    private static final String TRINIDAD_TAG_DOC_URL = "http://myfaces.apache.org/trinidad/trinidad-api/apidocs/";
    private static final String ADF_TAG_DEMO_URL = "http://tagdemo.example:7778/faces-11/faces/";
    private String className, shortClassName;
    private String ID, clientID;
    private String visibleIdentifier; // id or label or about or URL
    private String tag; // <af:column>
    private String tagDocURL; // ADF tag documentation URL
    private String tagDemoURL;
    /**
     * True only when the constructor matched the class name against one of its package rules;
     * otherwise it stays false and tag and both URLs stay null.
     */
    private boolean recognizedComponent;
    private ArrayList<ComponentAttribute> attributes;
    private ArrayList<String> metadata;
    private long _size = 0L;

    public long getEstimatedSize() {
        return _size;
    }

    /**
     * Adds to _size rather than resetting it, so each call raises the estimate again; the
     * constructor calls it once. Each string field adds its SizeEstimator estimate plus 8, the
     * boolean adds 1, and each non-null list adds its elements' estimates plus 48. Then 8 more per
     * list field and a final 16 are added. Example: two attributes estimated at 60 and 70 plus an
     * empty metadata list contribute 60+70+48+8+48+8 beyond the string parts.
     */
    public void setCalculatedObjectSize() {

        _size += SizeEstimator.getEstimatedSize(className);
        _size += 8;

        _size += SizeEstimator.getEstimatedSize(shortClassName);
        _size += 8;

        _size += SizeEstimator.getEstimatedSize(ID);
        _size += 8;

        _size += SizeEstimator.getEstimatedSize(clientID);
        _size += 8;

        _size += SizeEstimator.getEstimatedSize(visibleIdentifier);
        _size += 8;

        _size += SizeEstimator.getEstimatedSize(tag);
        _size += 8;

        _size += SizeEstimator.getEstimatedSize(tagDocURL);
        _size += 8;

        _size += SizeEstimator.getEstimatedSize(tagDemoURL);
        _size += 8;

        _size += 1;

        if (attributes != null) {
            ComponentAttribute comp;
            Iterator<ComponentAttribute> attrListIter = attributes.iterator();
            while (attrListIter.hasNext()) {
                comp = attrListIter.next();
                _size += comp.getEstimatedSize();
            }
            _size += 48;
        }

        _size += 8;

        if (metadata != null) {
            String meta;
            Iterator<String> metadataIter = metadata.iterator();
            while (metadataIter.hasNext()) {
                meta = metadataIter.next();
                _size += SizeEstimator.getEstimatedSize(meta);
            }
            _size += 48;
        }

        _size += 8;
        _size += 8;

    }

    /**
     * Puts every field in its empty state with non-null empty lists; the public constructor runs
     * this first, then replaces the lists with the caller's, which may be null.
     */
    private UserInterfaceComponent() {
        super();
        className = null;
        shortClassName = null;
        ID = null;
        clientID = null;
        visibleIdentifier = null;
        tag = null;
        tagDocURL = null;
        tagDemoURL = null;
        recognizedComponent = false;
        attributes = new ArrayList<ComponentAttribute>();
        metadata = new ArrayList<String>();
    }

    /**
     * Constructor.
     *
     * @param id                The component ID as specified by the JSF specification.
     * @param clientID       The client-side component ID.
     * @param className      The fully qualified class name of the component (Class or Superclass).
     * @param visibleIdentifier       The visible UI component identifier (label, about etc).
     * @param attributes     The component's attributes
     * @param metadata       The component's metadata strings, e.g. implicit componentsELs
     */
    public UserInterfaceComponent(String id,
                                  String clientID,
                                  String className,
                                  String visibleIdentifier,
                                  ArrayList<ComponentAttribute> attributes,
                                  ArrayList<String> metadata) {

        this();

        try {
            this.ID = id;
            this.clientID = clientID;
            this.className = className;
            this.visibleIdentifier = visibleIdentifier;
            this.attributes = attributes;
            this.metadata = metadata;
            // Keeps the text after the last dot, or the whole name when there is no dot because
            // lastIndexOf returns -1: for a.b.RichTable this gives RichTable.
            this.shortClassName = className.substring(className.lastIndexOf('.') + 1);
            String strippedClassName = null;

            // Under this package, only a UIX or Rich short-name prefix counts; the prefix (3 or 4
            // characters) is cut so the rest names the tag, and names with neither prefix stay
            // unrecognized.
            if (className.startsWith("oracle.adf.view.rich.component")) {
                // oracle.adf.view.rich.*
                if (shortClassName.startsWith("UIX")) {
                    recognizedComponent = true;
                    strippedClassName = shortClassName.substring(3);
                } else if (shortClassName.startsWith("Rich")) {
                    recognizedComponent = true;
                    strippedClassName = shortClassName.substring(4);
                }

                // Lowers the first letter to form the tag name: RichShowDetailHeader gives
                // showDetailHeader and tag <af:showDetailHeader>. A class named just Rich or UIX
                // leaves an empty name, so charAt throws and the catch below logs it.
                if (recognizedComponent) {
                    char firstChar = strippedClassName.charAt(0);
                    strippedClassName = Character.toLowerCase(firstChar) + strippedClassName.substring(1);

                    tag = "<af:" + strippedClassName + ">";

                    // e.g. .../tagdoc/af_showDetailHeader.html
                    tagDocURL = ADF_TAG_DOC_URL + "af_" + strippedClassName + ".html";
                    // Validator and converter tags get demo pages under feature/validate/; every
                    // other tag gets one under components/.
                    if (strippedClassName.startsWith("validate") || strippedClassName.startsWith("convert")) {
                        tagDemoURL = ADF_TAG_DEMO_URL + "feature/validate/" + strippedClassName + ".jspx";
                    } else {
                        tagDemoURL = ADF_TAG_DEMO_URL + "components/" + strippedClassName + ".jspx";
                    }
                }
            } else if (className.startsWith("javax.faces")) { // J2EE
                // For standard JSF and Trinidad classes no tag or demo URL is set. The doc URL
                // swaps dots for slashes in the full class name, so javax.faces.component.UIInput
                // becomes javax/faces/component/UIInput.html under the base URL.
                recognizedComponent = true;
                // <servername>/docs/api/javax/faces/component/UIComponent.html
                tagDocURL = J2EE_TAG_DOC_URL + className.replaceAll("\\.", "/") + ".html";
            } else if (className.startsWith("org.apache.myfaces.trinidad")) { // Trinidad
                recognizedComponent = true;
                // http://myfaces.apache.org/trinidad/trinidad-api/apidocs/org/apache/myfaces/trinidad/component/UIXTable.html
                tagDocURL = TRINIDAD_TAG_DOC_URL + className.replaceAll("\\.", "/") + ".html";
            }
            // Runs only when nothing above threw, so the estimate covers the final field values.
            setCalculatedObjectSize();
        } catch (Exception exception) {
            // Any exception, such as a null className at the substring call, is logged at SEVERE
            // and not rethrown. Fields set before it keep their values, the rest keep the private
            // constructor's defaults, and _size stays 0.
            String methodName = "Constructor: UserInterfaceComponent";
            AppsTraceLogger.log(getClass().getName(), methodName,
                                "Exception while trying to inspect a user interface component.", exception,
                                Level.SEVERE);
        }
    }

    /**
     * Getter for metadata.
     *
     * @return ArrayList
     */
    public ArrayList<String> getMetadata() {
        // Returns the stored list itself, so a caller's changes show in this component; it is null
        // if null was passed in.
        return metadata;
    }

    /**
     * Getter for shortClassName.
     *
     * @return String
     */
    public String getShortClassName() {
        return shortClassName;
    }

    /**
     * Getter for tagDemoURL.
     *
     * @return String
     */
    public String getTagDemoURL() {
        return tagDemoURL;
    }

    /**
     * Getter for tagDocURL.
     *
     * @return String
     */
    public String getTagDocURL() {
        return tagDocURL;
    }

    /**
     * Getter for recognizedComponent.
     *
     * @return boolean
     */
    public boolean isRecognized() {
        return recognizedComponent;
    }

    /**
     * Getter for tag.
     *
     * @return String
     */
    public String getTag() {
        return tag;
    }

    /**
     * Getter for ID.
     *
     * @return String
     */
    public String getID() {
        return ID;
    }

    /**
     * Getter for clientID.
     *
     * @return String
     */
    public String getClientID() {
        return clientID;
    }

    /**
     * Getter for visibleIdentifier.
     *
     * @return String
     */
    public String getVisibleIdentifier() {
        return visibleIdentifier;
    }

    /**
     * Getter for className.
     *
     * @return String
     */
    public String getClassName() {
        return className;
    }

    /**
     * Gets the component attributes.
     *
     * @return ArrayList
     */
    public ArrayList<ComponentAttribute> getAttributes() {
        // Same list object the constructor received; adding attributes later does not change the
        // size already computed.
        return attributes;
    }

    /**
     * Leaves out the client ID, tag and metadata; the attribute list prints through
     * ArrayList.toString, which calls each ComponentAttribute.toString.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("ID: [").append(ID).append("]");
        buffer.append(" Tag doc URL: [").append(tagDocURL).append("]");
        buffer.append(" Tag demo URL: [").append(tagDemoURL).append("]");
        buffer.append(" Class name: [").append(className).append("]");
        buffer.append(" Attributes: [").append(attributes).append("]");

        return buffer.toString();
    }
}
