/*
 * Plays MIDI tracks, loaded from resources named by track number, one at a time through a shared
 * static Player. The constructor stores instance, whose class is used to find the resources, so it
 * must run before play. play remaps some track numbers, returns early when that track is already
 * started, and otherwise releases the old Player before creating a new one.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * MIDI music player — plays one track at a time from the /&lt;n&gt;.mid resources.
 */
public class MusicPlayer {

    public static MusicPlayer instance;

    public static Player[] players;

    public static Player current;

    public static int currentTrack = -1;

    public MusicPlayer() {
        instance = this;
        try {
            initPlayers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initPlayers() {
        try {
            players = new Player[8];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stops the player and keeps the reference. A later play of the same track sees it is no
     * longer STARTED and creates a fresh player.
     */
    public static void stopMusic(int i) {

        if (current != null) {
            try {
                current.stop();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * For example, play(8, 0) loads /6.mid, while 0 to 3 and 7 load their own numbers. Errors
     * while creating or starting the player are swallowed, so current can hold a player that never
     * started.
     */
    public static void play(int track, int i) {
        // remap requested track numbers to the available MIDI files
        if (track == 4) {
            track = 3;
        }
        if (track == 5) {
            track = 7;
        }
        if (track == 6) {
            track = 5;
        }
        if (track == 8) {
            track = 6;
        }
        try {
            if (current != null) {
                try {
                    if (currentTrack == track && current.getState() == Player.STARTED) {
                        return;
                    } else {
                        current.deallocate();
                        current.stop();
                        current.close();
                        current = null;
                    }
                } catch (Exception e) {
                }
            }

            // currentTrack is updated before creation, so a failed start is still rebuilt on the
            // next request because its state is not STARTED.
            currentTrack = track;

            current = Manager.createPlayer(instance.getClass().getResourceAsStream("/" + track + ".mid"), "audio/midi");
            current.start();
        } catch (Exception e1) {

        }

    }

}
