import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Empty base screen — extend this for custom canvas screens if needed.
 */
public class BaseCanvas extends Canvas {

    /**
     * Draws nothing; subclasses supply their own painting.
     */
    public void paint(Graphics g) {
    }

}
