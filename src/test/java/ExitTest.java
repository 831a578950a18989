import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitStopsTheMusicAndEndsTheMidlet() throws Exception {
        MainMidlet midlet = Host.start();
        MainScreen screen = Host.next(midlet, null, MainScreen.class);
        Host.waitFor(() -> screen.splashDone);
        Player music = MusicPlayer.current;
        screen.keyPressed(Host.KEY);
        Host.select(Host.next(midlet, screen, List.class), 15);
        assertNotEquals(Player.STARTED, music.getState());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
