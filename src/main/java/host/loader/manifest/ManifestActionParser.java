/*
 * Builds a map from each intent action name to the class name of the activity, service or receiver
 * element that encloses it, reading a compiled Android manifest with a pull parser. It reads from
 * the parser's current event to END_DOCUMENT. A component start tag sets the current name, nested
 * action tags are keyed to it, and the component's end tag clears it.
 */
package host.loader.manifest;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * parse the actions declared under Activity/Service/Receiver elements into a map of action to component class name
 *
 */
public class ManifestActionParser {


    /**
     * Tag names that open a component scope, compared exactly and case-sensitively against
     * parser.getName().
     */
    public static final Set<String> componentTags = new HashSet<String>(3);

    static {
        componentTags.add("activity");
        componentTags.add("service");
        componentTags.add("receiver");
    }


    public static Map<String, String> parseActions(String packageName, XmlResourceParser parser) throws IOException, XmlPullParserException {
        Map<String, String> actions = new HashMap<String, String>();
        String cmpName = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    String tagName = parser.getName();
                    if (componentTags.contains(tagName)) {
                        cmpName = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        // Relative names are expanded, so package "com.a" and ".Main" give
                        // "com.a.Main"; other names are kept as written.
                        if (cmpName != null && cmpName.startsWith(".")) {
                            cmpName = packageName + cmpName;
                        }
                    }
                    // Actions outside a component, or under one without android:name, are skipped.
                    // An action declared under two components maps to the later one.
                    if (cmpName != null && "action".equals(tagName)) {
                        actions.put(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"), cmpName);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String tagName = parser.getName();
                    if (componentTags.contains(tagName)) {
                        cmpName = null;
                    }
                    break;
                }
            }
            eventType =  parser.next();
        }
        return actions;
    }
}
