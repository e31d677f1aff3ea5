/*
 * Robolectric tests of the player opened from the sounds list. They cover the countdown label and
 * timer, looping while time remains, pause and resume, the time picker, the volume bar, and that
 * leaving by the back button or by destroying the screen stops both the sound and the ticks.
 * Playback is checked through the player's private mediaPlayer field.
 */
package vallador.com.smobiles.vallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import vallador.com.smobiles.vallador.activity.MainActivity;
import vallador.com.smobiles.vallador.activity.PlayActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private ActivityController<PlayActivity> screen;
    private PlayActivity player;

    /** Opens the player from the second row of the sounds list, whose sound lasts half a second. */
    @Before
    public void openSecondSound() {
        // The shadow player needs media info for each data source it plays; registering the
        // phs_phs resource URI with a 500 ms duration and no preparation delay lets the sound end
        // quickly, so looping can be observed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://vallador.com.smobiles.vallador/" + R.raw.phs_phs),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        MainActivity main = Screens.startMain(0);
        Screens.row((ListView) main.findViewById(R.id.playerlist), 1).performClick();
        screen = Screens.openNext(main, PlayActivity.class);
        player = screen.get();
    }

    private String timer() {
        return ((TextView) player.findViewById(R.id.txtTimer)).getText().toString();
    }

    private MediaPlayer sound() {
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    private int playIcon() {
        return shadowOf(((ImageButton) player.findViewById(R.id.media_pause_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheChosenSoundOnAFortyFiveMinuteCountdown() {
        assertEquals("Shushing", ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(R.drawable.psh, shadowOf(((ImageView) player.findViewById(R.id.mp3Image)).getDrawable()).getCreatedFromResId());
        assertEquals("45' min", ((Button) player.findViewById(R.id.btnTimeSelection)).getText().toString());
        // Right after opening, the timer already reads one second below the 45-minute label.
        assertEquals("00:44:59", timer());

        Screens.idle(3);
        assertEquals("00:44:56", timer());
        // Three seconds cover six plays of the half-second sound, so isPlaying still being true
        // shows that it restarts instead of stopping at its end.
        assertTrue("the half-second sound starts again while time remains", sound().isPlaying());

        player.findViewById(R.id.media_pause_play).performClick();
        Screens.idle(2);
        // Pausing must stop the ticks as well as the sound, so two idle seconds leave the timer
        // unchanged.
        assertEquals("00:44:56", timer());
        assertFalse(sound().isPlaying());
        assertEquals(R.drawable.play, playIcon());

        player.findViewById(R.id.media_pause_play).performClick();
        Screens.idle(0);
        // Resuming takes a second off at once: 00:44:56 becomes 00:44:55 with no idle time.
        assertEquals("00:44:55", timer());
        assertTrue(sound().isPlaying());
        assertEquals(R.drawable.pause, playIcon());
    }

    @Test
    public void chosenTimeSetsTheLabelAndTheCountdownWhichPausesAndResetsAtZero() {
        player.findViewById(R.id.btnTimeSelection).performClick();
        Screens.chooseTime(0);
        assertEquals("5' min", ((Button) player.findViewById(R.id.btnTimeSelection)).getText().toString());

        Screens.idle(300);
        // 300 seconds is exactly five minutes, so the countdown reaches zero, stops the sound and
        // shows the play icon.
        assertEquals("00:00:00", timer());
        assertFalse(sound().isPlaying());
        assertEquals(R.drawable.play, playIcon());

        player.findViewById(R.id.media_pause_play).performClick();
        Screens.idle(0);
        // Playing after zero restarts from the chosen five minutes, less the immediate one-second
        // tick.
        assertEquals("00:04:59", timer());
    }

    @Test
    public void seekBarSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = player.findViewById(R.id.seekBar);
        // The bar spans the music stream's full range, so each step of progress is one volume
        // step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backButtonStopsTheSoundAndTheTicks() {
        player.findViewById(R.id.backButtonSettings).performClick();
        Screens.idle(2);
        assertTrue(player.isFinishing());
        assertFalse(sound().isPlaying());
        // Two idle seconds after back, the timer still shows its opening value, so back ends the
        // ticks as well as playback.
        assertEquals("00:44:59", timer());
    }

    @Test
    public void leavingTheScreenFreesThePlayerAndEndsTheTicks() {
        MediaPlayer sound = sound();
        screen.pause().stop().destroy();
        Screens.idle(2);
        // END means release() was called on the same player object captured before destroy.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertEquals("00:44:59", timer());
    }
}
