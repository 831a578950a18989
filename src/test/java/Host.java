/*
 * Runs MainMidlet in MicroEmulator's headless host and gives tests the host's moves: waiting for
 * screens, selecting list items, firing commands and reading stored settings. Screens change on
 * other threads, so steps are followed by next, which polls through waitFor.
 */
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MainMidlet in MicroEmulator's headless host and drives it as the host does.
 */
public class Host {

    /**
     * The character code of '5', which MIDP also uses as the number-5 key code.
     */
    public static final int KEY = '5';

    public static MainMidlet start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "MainMidlet"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MainMidlet);
        return (MainMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and returns its menu canvas once the splash is done. */
    public static MainScreen menuCanvas() throws Exception {
        MainMidlet midlet = start();
        MainScreen screen = next(midlet, null, MainScreen.class);
        waitFor(() -> screen.splashDone);
        return screen;
    }

    public static Displayable current(MainMidlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Polls every 20 ms for up to 10 s; a condition that is already true returns at once.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the display shows a type screen other than before. */
    public static <T> T next(MainMidlet midlet, Displayable before, Class<T> type) throws Exception {
        // A screen equal to before never counts, even if it has the right type; with before null,
        // any screen of that type does.
        waitFor(() -> current(midlet) != before && type.isInstance(current(midlet)));
        return type.cast(current(midlet));
    }

    public static String text(int id) {
        return TextResources.getText(id);
    }

    /**
     * Scans from index 0; an id with no matching entry ends in the exception getString throws past
     * the end.
     */
    public static void select(List list, int id) throws Exception {
        int i = 0;
        while (!list.getString(i).equals(text(id))) {
            i++;
        }
        list.setSelectedIndex(i, true);
        // Selecting fires no command, so the listener gets SELECT_COMMAND as it would from the
        // host.
        listener(list).commandAction(List.SELECT_COMMAND, list);
    }

    public static void press(Displayable screen, String label) throws Exception {
        // Reads the non-public command Vector by reflection; if no label is equal, AssertionError
        // is raised.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                listener(screen).commandAction((Command) command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private static CommandListener listener(Displayable screen) throws Exception {
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        return (CommandListener) listener.invoke(screen);
    }

    /** Record 1 of the settings store. */
    public static byte settings() throws Exception {
        // Passing false opens the store without creating it, so the settings must already have
        // been saved once.
        RecordStore store = RecordStore.openRecordStore(text(32), false);
        byte flags = store.getRecord(1)[0];
        store.closeRecordStore();
        return flags;
    }
}
