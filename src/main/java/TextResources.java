import java.io.DataInputStream;
import java.io.InputStream;

public class TextResources {

    public static String[] strings;

    public static final TextResources NOOB_INSTANCE = new TextResources();

    /**
     * Format is a big-endian int count followed by that many modified-UTF-8 strings. Returns the
     * count. A missing resource or short file throws, leaving strings null or partly filled.
     */
    public static int loadTexts(String filename) throws Exception {
        new TextResources();
        strings = null;

        InputStream in = NOOB_INSTANCE.getClass().getResourceAsStream(filename);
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

    /**
     * Ids at or past the table length give a placeholder instead of throwing; a negative id still
     * throws, as does a call before loading.
     */
    public static String getText(int id) {
        if (id < strings.length) {
            return strings[id];
        }
        return "No text: " + id;
    }

    /**
     * Replaces only the first occurrence, e.g. ("a-b-c", "-", "+") gives "a+b-c". Returns value
     * unchanged when arg1 is absent.
     */
    public static String replaceFirst(String value, String arg1, String arg2) {
        String tempo = "";
        String first = "";
        String last = "";
        int index = 0;
        index = value.indexOf(arg1);
        if (index != -1) {
            first = value.substring(0, index);
            last = value.substring(index + arg1.length());
            tempo = first + arg2 + last;
            return tempo;
        } else {

            return value;
        }

    }

}
