/*
 * Checks that loadTexts returns the loaded count, that the last id has text while the next gives
 * "No text: " and the id, and how replaceFirst replaces.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TextResourcesTest {

    @Test
    public void loadTextsReadsTheTableAndGetTextMarksIdsPastItsEnd() throws Exception {
        int count = TextResources.loadTexts("/lang.dat");
        assertEquals(count, TextResources.strings.length);
        assertNotEquals("", TextResources.getText(count - 1));
        assertEquals("No text: " + count, TextResources.getText(count));
    }

    @Test
    public void replaceFirstReplacesOnlyTheFirstOccurrence() {
        assertEquals("a+b-c", TextResources.replaceFirst("a-b-c", "-", "+"));
        // With no match, the input comes back unchanged.
        assertEquals("abc", TextResources.replaceFirst("abc", "-", "+"));
    }
}
