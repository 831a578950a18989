/*
 * Follows start-up: the logo splash, a key pressed during it, then the menu canvas playing track
 * 0, where a key opens the seven-item main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenMenuCanvasWithMusicThenKeyOpensMainMenu() throws Exception {
        MainMidlet midlet = Host.start();
        MainScreen screen = Host.next(midlet, null, MainScreen.class);
        Host.waitFor(() -> screen.showLogo);
        screen.keyPressed(Host.KEY);
        Host.waitFor(() -> screen.splashDone);
        assertFalse(screen.showLogo);
        // The key pressed during the splash is dropped.
        Thread.sleep(300);
        // The pause gives a dropped key time to show any effect before the screen is checked as
        // unchanged.
        assertSame(screen, Host.current(midlet));
        assertEquals(0, MusicPlayer.currentTrack);
        assertEquals(Player.STARTED, MusicPlayer.current.getState());

        screen.keyPressed(Host.KEY);
        List menu = Host.next(midlet, screen, List.class);
        assertEquals(Host.text(13), menu.getTitle());
        // Ids of the main menu entries in their expected order, with nothing else in the list.
        int[] items = {23, 21, 32, 20, 17, 18, 15};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(Host.text(items[i]), menu.getString(i));
        }
    }
}
