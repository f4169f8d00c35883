/*
 * Plays background music from six MIDI resources, "/Resource/snd/0.mid" to "5.mid", one Player per
 * slot. playTrack stops and closes the previously started track before starting the requested one,
 * and remembers it in currentTrack. All media exceptions are swallowed, so failures leave silence.
 */
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer {

    /**
     * One player per track index 0–5; a slot is null until loaded and is reset to null when
     * stopCurrent closes it.
     */
    Player[] players;
    int currentTrack;

    public MusicPlayer() {
        players = new Player[6];
        currentTrack = 1;
    }

    /**
     * Acts only when the current player is in the STARTED state (400); a null slot makes getState
     * throw NullPointerException, which is not caught here.
     */
    public void stopCurrent() {
        if (players[currentTrack].getState() == Player.STARTED) {
            try {
                players[currentTrack].stop();
                players[currentTrack].close();
                players[currentTrack] = null;
                System.out.println("----------------关----------------");
            } catch (Exception ex) {
            }
        }
    }

    public void loadAllTracks() {
        System.gc();
        try {
            players[0] = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/0.mid"), "audio/midi");
            players[1] = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/1.mid"), "audio/midi");
            players[2] = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/2.mid"), "audio/midi");
            players[3] = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/3.mid"), "audio/midi");
            players[4] = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/4.mid"), "audio/midi");
            players[5] = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/5.mid"), "audio/midi");
        } catch (Exception ex) {
        }
    }

    /**
     * The requested slot is rebuilt here when it is empty, e.g. after stopCurrent closed it; if
     * that fails, the exception is swallowed and nothing plays.
     */
    public void playTrack(int trackId, boolean loop) {
        if (players[trackId] == null) {
            try {
                players[trackId] = Manager.createPlayer(getClass().getResourceAsStream("/Resource/snd/".concat(String.valueOf(String.valueOf(trackId))).concat(".mid")), "audio/midi");
            } catch (MediaException ex) {
            } catch (IOException ex) {
            }
        }
        // Replaying the track that is already current does not stop it; setLoopCount then throws
        // IllegalStateException on the started player, which the catch absorbs, so playback
        // continues.
        if (currentTrack != trackId && players[currentTrack] != null && players[currentTrack].getState() == Player.STARTED) {
            stopCurrent();
        }
        try {
            if (loop) {
                // A loop count of −1 repeats the track indefinitely and 1 plays it once.
                players[trackId].setLoopCount(-1);
            } else {
                players[trackId].setLoopCount(1);
            }
            
            players[trackId].prefetch();
            VolumeControl vc = (VolumeControl) ((Controllable) players[trackId]).getControl("VolumeControl");
            vc.setLevel(90);
            
            players[trackId].start();
        } catch (Exception ex) {
        }
        // Updated even when starting failed, so the next call treats this track as current.
        currentTrack = trackId;
    }

}
