/*
 * Checks play: track ids 4, 5, 6 and 8 become 3, 7, 5 and 6, a started track is kept, and a
 * stopped one gets a new player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicPlayerTest {

    @Test
    public void playRemapsTracksKeepsThePlayingOneAndRebuildsAStoppedOne() throws Exception {
        new MusicPlayer();
        int[][] remaps = {{4, 3}, {5, 7}, {6, 5}, {8, 6}};
        for (int[] remap : remaps) {
            MusicPlayer.play(remap[0], 0);
            assertEquals(remap[1], MusicPlayer.currentTrack);
        }

        MusicPlayer.play(0, 0);
        Player playing = MusicPlayer.current;
        assertEquals(Player.STARTED, playing.getState());
        MusicPlayer.play(0, 0);
        assertSame(playing, MusicPlayer.current);
        MusicPlayer.stopMusic(0);
        // stopMusic leaves the player prefetched rather than closed, yet the next play still
        // builds a new one.
        assertEquals(Player.PREFETCHED, playing.getState());
        MusicPlayer.play(0, 0);
        assertNotSame(playing, MusicPlayer.current);
        assertEquals(Player.STARTED, MusicPlayer.current.getState());
    }
}
