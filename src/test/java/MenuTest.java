/*
 * Drives the menu jobs in one running MIDlet, shared through static fields that start sets once.
 * Each test begins from canvas() and a fresh menu canvas, so it does not depend on the screen an
 * earlier test left. Settings saved here stay in the record store for the tests that follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu jobs, each from a menu canvas of its own, in one running MIDlet.
 */
public class MenuTest {

    private static MainMidlet midlet;
    private static MainScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Host.menuCanvas();
        midlet = screen.midlet;
    }

    /** A menu canvas built afresh, as ResultScreen builds it; the one before stops its loop. */
    private static MainScreen canvas() throws Exception {
        // Clearing running stops the old canvas's loop before its replacement is shown.
        screen.running = false;
        screen = new MainScreen(midlet, false);
        Display.getDisplay(midlet).setCurrent(screen);
        // setCurrent may take effect later, so the wait keeps key presses from reaching a screen
        // that is not yet shown.
        Host.waitFor(() -> Host.current(midlet) == screen);
        return screen;
    }

    private static List mainMenu() throws Exception {
        canvas().keyPressed(Host.KEY);
        return Host.next(midlet, screen, List.class);
    }

    private static boolean musicPlaying() {
        Player player = MusicPlayer.current;
        return MusicPlayer.currentTrack == 0 && player != null && player.getState() == Player.STARTED;
    }

    private static List choose(List list, int id) throws Exception {
        Host.select(list, id);
        return Host.next(midlet, list, List.class);
    }

    @Test
    public void menuSoftKeyOpensMainMenu() throws Exception {
        Host.press(canvas(), " Menu ");
        assertEquals(Host.text(23), Host.next(midlet, screen, List.class).getString(0));
    }

    @Test
    public void roundShowsItsResultThenAKeyReturnsToTheMenuCanvas() throws Exception {
        // Ids 23 then 12 reach a level list whose first entry is text(7); item 5 starts a round on
        // a MainScreen.
        List levels = choose(choose(mainMenu(), 23), 12);
        assertEquals(Host.text(7), levels.getString(0));
        Host.select(levels, 5);
        Host.next(midlet, levels, MainScreen.class);
        Host.waitFor(() -> screen.showingText);
        ResultScreen result = Host.next(midlet, screen, ResultScreen.class);
        assertEquals(3, result.gameMode);
        assertEquals(3, result.level);

        // ResultScreen builds a MainScreen with false, so the splash is skipped; it is kept in
        // screen so the next canvas() stops its loop.
        result.keyPressed(Host.KEY);
        screen = Host.next(midlet, result, MainScreen.class);
        // A key pressed during the splash is dropped, so the press waits until the splash is over.
        Host.waitFor(() -> screen.splashDone && !screen.showingSplash);
        screen.keyPressed(Host.KEY);
        assertEquals(Host.text(13), Host.next(midlet, screen, List.class).getTitle());
    }

    @Test
    public void quickRoundPlaysAtOnceAtLevelTwo() throws Exception {
        // Ids 21 then 14 go straight to a result without a level list, at mode 1 and level 2.
        Host.select(choose(mainMenu(), 21), 14);
        ResultScreen result = Host.next(midlet, screen, ResultScreen.class);
        assertEquals(1, result.gameMode);
        assertEquals(2, result.level);
    }

    @Test
    public void backInListsGoesUpOneLevel() throws Exception {
        // Item 22 goes up one level each time: from the levels to the mode list headed by
        // text(14), then to the main menu.
        List modes = choose(mainMenu(), 23);
        List levels = choose(modes, 11);
        modes = choose(levels, 22);
        assertEquals(Host.text(14), modes.getString(0));
        assertEquals(Host.text(23), choose(modes, 22).getString(0));
    }

    @Test
    public void aboutAndHelpShowTheirTextsAndGoBack() throws Exception {
        List menu = mainMenu();
        // Each row holds the menu item, the form title and the form's first text; text(22) labels
        // the back command.
        int[][] forms = {{17, 24, 39}, {18, 43, 41}};
        for (int[] ids : forms) {
            Host.select(menu, ids[0]);
            Form form = Host.next(midlet, menu, Form.class);
            assertEquals(Host.text(ids[1]), form.getTitle());
            assertEquals(Host.text(ids[2]), ((StringItem) form.get(0)).getText());
            Host.press(form, Host.text(22));
            menu = Host.next(midlet, form, List.class);
            assertEquals(Host.text(23), menu.getString(0));
        }
    }

    @Test
    public void soundSettingIsSavedAndStopsOrStartsTheMusic() throws Exception {
        List menu = mainMenu();
        Host.waitFor(MenuTest::musicPlaying);
        // Read once, after the music is on, so both passes compare with the same starting byte.
        byte before = Host.settings();
        boolean[] on = {false, true};
        // Off runs first, so the box starts checked and the loop ends with sound on again, as it
        // began.
        for (boolean sound : on) {
            Host.select(menu, 32);
            Form form = Host.next(midlet, menu, Form.class);
            ChoiceGroup box = (ChoiceGroup) form.get(0);
            assertEquals(!sound, box.isSelected(0));
            box.setSelectedIndex(0, sound);
            Host.press(form, Host.text(30));
            menu = Host.next(midlet, form, List.class);
            assertEquals(Host.text(23), menu.getString(0));
            // Mask 124 keeps bits 2 to 6 of before, and the low two bits follow the box: with
            // before 127, off gives 124 and on gives 127.
            assertEquals((byte) (before & 124 | (sound ? 3 : 0)), Host.settings());
            assertEquals(sound, musicPlaying());
        }
    }

    @Test
    public void secondOptionsFormKeepsItsBoxes() throws Exception {
        List menu = mainMenu();
        Host.select(menu, 20);
        Form form = Host.next(midlet, menu, Form.class);
        ChoiceGroup boxes = (ChoiceGroup) form.get(0);
        boolean[] saved = new boolean[4];
        boxes.getSelectedFlags(saved);
        assertTrue(saved[0] && saved[1] && saved[2] && saved[3]);
        boxes.setSelectedFlags(new boolean[] {true, false, true, false});
        Host.press(form, Host.text(30));
        assertEquals(Host.text(23), Host.next(midlet, form, List.class).getString(0));
        // Saving the boxes as true, false, true, false is expected to store 47; reopening the form
        // must show the same boxes.
        assertEquals(1 | 2 | 4 | 8 | 32, Host.settings());

        menu = mainMenu();
        Host.select(menu, 20);
        ((ChoiceGroup) Host.next(midlet, menu, Form.class).get(0)).getSelectedFlags(saved);
        assertTrue(saved[0] && !saved[1] && saved[2] && !saved[3]);
    }

    @Test
    public void resumeRestartsTheTitleMusicAfterTheCountdown() throws Exception {
        canvas();
        Host.waitFor(MenuTest::musicPlaying);
        // Track 0 is stopped before the pause, so music after startApp comes from resume: it is
        // held back at first and starts within 10 s.
        MusicPlayer.stopMusic(0);
        midlet.pauseApp();
        midlet.startApp();
        assertFalse(musicPlaying());
        Host.waitFor(MenuTest::musicPlaying);
    }
}
