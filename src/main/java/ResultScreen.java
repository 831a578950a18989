import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the result of a round; any key goes back to the menu canvas without the splash.
 */
public class ResultScreen extends BaseCanvas {

    private MainMidlet midlet;
    public int gameMode;
    public int level;
    private long score;

    /**
     * Keeps what the screen shows and makes it current, taking over from MainScreen.
     */
    public ResultScreen(MainMidlet midlet, int gameMode, int level, int menuChoice, long score,
            int bonusOne, int bonusTwo, byte flags, String playerName) {
        this.midlet = midlet;
        this.gameMode = gameMode;
        this.level = level;
        this.score = score;
        // Making itself current here means building a ResultScreen is enough to show it; callers
        // do not call setCurrent.
        Display.getDisplay(midlet).setCurrent(this);
    }

    /**
     * Draws text in color over a one-pixel outline in outlineColor.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor,
            int outlineColor, int color) {
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        // The main colour is set last so the centred copy is drawn over the four offset outline
        // copies.
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        int x = getWidth() >> 1;
        // Lines sit at multiples of font height plus 4, so with a 16-pixel font the three lines
        // are at 20, 40 and 60, leaving one line's gap at the top.
        int lineHeight = g.getFont().getHeight() + 4;
        drawText(g, TextResources.getText(51) + " " + gameMode, x, lineHeight, g.HCENTER | g.TOP, 0, 0xffffff);
        drawText(g, TextResources.getText(52) + " " + level, x, lineHeight * 2, g.HCENTER | g.TOP, 0, 0xffffff);
        drawText(g, TextResources.getText(53) + " " + score, x, lineHeight * 3, g.HCENTER | g.TOP, 0, 0xffffff);
    }

    public void keyPressed(int keyCode) {
        // A new MainScreen is built on every press, whatever the key code.
        Display.getDisplay(midlet).setCurrent(new MainScreen(midlet, false));
    }

}
