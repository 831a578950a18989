/*
 * Checks exit: from a menu canvas past its splash, the key opens the main menu, and item 15 must
 * stop the music and end the MIDlet.
 */
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitStopsTheMusicAndEndsTheMidlet() throws Exception {
        MainScreen screen = Host.menuCanvas();
        MainMidlet midlet = screen.midlet;
        // Taken before exit, so the check reads the player that was playing.
        Player music = MusicPlayer.current;
        screen.keyPressed(Host.KEY);
        Host.select(Host.next(midlet, screen, List.class), 15);
        assertNotEquals(Player.STARTED, music.getState());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
