/*
 * Loads a table of strings from a resource and serves them by index. The format is a big-endian
 * int count followed by that many strings in DataOutputStream.writeUTF form; replaceFirst is a
 * small string helper.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public class TextResources {

    public static String[] strings;

    public static final TextResources INSTANCE = new TextResources();

    public static int loadTexts(String filename) throws Exception {
        // Cleared first so that a failed load leaves strings null rather than keeping an older
        // table.
        strings = null;

        InputStream in = INSTANCE.getClass().getResourceAsStream(filename);
        DataInputStream dataIn = new DataInputStream(in);
        try {
            int length = dataIn.readInt();
            strings = new String[length];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = dataIn.readUTF();
            }
        } finally {
            dataIn.close();
        }
        return strings.length;
    }

    public static String getText(int id) {
        // Ids past the end return a marker holding the id instead of throwing; loadTexts must have
        // run first.
        if (id < strings.length) {
            return strings[id];
        }
        return "No text: " + id;
    }

    /**
     * Replaces only the first occurrence, e.g. ("a-b-c", "-", "+") gives "a+b-c". Returns value
     * unchanged when target is absent.
     */
    public static String replaceFirst(String value, String target, String replacement) {
        int index = value.indexOf(target);
        if (index != -1) {
            String first = value.substring(0, index);
            String last = value.substring(index + target.length());
            return first + replacement + last;
        } else {

            return value;
        }

    }

}
