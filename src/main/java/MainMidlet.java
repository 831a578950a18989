/*
 * Starts the app on first launch: it loads the texts, creates the music player and shows
 * MainScreen. On a later startApp, after a pause, it only re-arms the countdown that MainScreen's
 * loop uses to restart music.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point — owns lifecycle and bootstraps MainScreen.
 */
public class MainMidlet extends MIDlet {

    public static int countdown;
    public MusicPlayer player;

    public void startApp() {
        if (player == null) {
            try {
                // Texts must load first, because MainScreen's command fields read them while the
                // screen is being constructed.
                TextResources.loadTexts("/lang.dat");
                player = new MusicPlayer();
                Display.getDisplay(this).setCurrent(new MainScreen(this, true));
            } catch (Exception e) {
                System.out.println(e);
            }
        } else {
            MainScreen.timerExpired = false;
            countdown = 10;
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        MusicPlayer.stopMusic(0);
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }

}
