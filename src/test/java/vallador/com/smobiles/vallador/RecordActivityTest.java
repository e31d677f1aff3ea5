/*
 * Robolectric tests of the recorder, opened from the recordings tab's button. They cover the
 * permission request and its toasts, two segments split by a pause and merged into one saved file,
 * an empty note, leaving while recording, and a start that fails. The shadow recorder writes no
 * audio, so each test copies a real AAC resource to the path the running recorder was given.
 */
package vallador.com.smobiles.vallador;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import vallador.com.smobiles.vallador.activity.MainActivity;
import vallador.com.smobiles.vallador.activity.RecordActivity;
import vallador.com.smobiles.vallador.model.Record;
import vallador.com.smobiles.vallador.util.Singleton;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * The order must match the recorder's request, because the first assertion compares the arrays
     * element by element.
     */
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
    private MainActivity main;
    private ActivityController<RecordActivity> screen;
    private RecordActivity recorder;

    /** Opens the recorder from the recordings list's button. */
    @Before
    public void openRecorder() {
        // Index 1 is the recordings page, which holds the record button.
        main = Screens.startMain(1);
        main.findViewById(R.id.fabRecord).performClick();
        screen = Screens.openNext(main, RecordActivity.class);
        recorder = screen.get();
    }

    private void click(int id) {
        recorder.findViewById(id).performClick();
        Screens.idle(0);
    }

    /** Puts a real AAC file where the running recorder writes, as the microphone would. */
    private void speak(String resource) throws Exception {
        // The path is read from whichever MediaRecorder the field holds at call time; Files.copy
        // fails if that file exists, so the second copy succeeding means the resumed segment
        // writes to a new path.
        Files.copy(Paths.get(getClass().getResource(resource).toURI()), Paths.get(shadowOf(microphone()).getOutputPath()));
    }

    private MediaRecorder microphone() {
        return ReflectionHelpers.getField(recorder, "mediaRecorder");
    }

    private String text(int id) {
        return ((TextView) recorder.findViewById(id)).getText().toString();
    }

    private String rowTitle() {
        ListView list = main.findViewById(R.id.recordlist);
        return ((TextView) Screens.row(list, 0).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void startAsksForBothPermissionsAndToastsTheAnswer() {
        click(R.id.fabRecordStart);
        assertArrayEquals(PERMISSIONS, shadowOf(recorder).getLastRequestedPermission().requestedPermissions);
        // This answer grants only storage, and one denial is enough for the denied toast.
        recorder.onRequestPermissionsResult(RecordActivity.RequestPermissionCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        recorder.onRequestPermissionsResult(RecordActivity.RequestPermissionCode, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsTwoSegmentsMergesThemAndSavesTheNoteSizeAndTime() throws Exception {
        shadowOf(recorder.getApplication()).grantPermissions(PERMISSIONS);
        click(R.id.fabRecordStart);
        Screens.idle(1);
        // One idle second after start, the clock reads 00:00:02, one ahead of the idle time.
        assertEquals("00:00:02", text(R.id.txtTime));
        // The visualizer must have received at least one amplitude, read through its private list.
        assertFalse(((List<?>) ReflectionHelpers.getField(recorder.findViewById(R.id.visualizer), "amplitudes")).isEmpty());
        speak("/one.3gp");
        click(R.id.fabRecordPause);
        click(R.id.fabRecordResume);
        speak("/two.3gp");
        click(R.id.fabRecordStop);
        Screens.fillAndSave("Nap");

        assertTrue(recorder.isFinishing());
        // The saved list is the one refreshView put in Singleton, so the new row shows that the
        // recordings list was reloaded from the database.
        Record saved = Singleton.getInstance().getRecordArrayList().get(0);
        File merged = new File(saved.getRecPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "smobilesweetdreams/" + saved.getRecName() + ".3gp"), merged);
        Track track = MovieCreator.build(merged.getPath()).getTracks().get(0);
        // Duration divided by the track's timescale gives seconds; the two copied clips must merge
        // into about 2.2 seconds, within 0.3.
        assertEquals(2.2, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.3);
        // recDesc joins note, size in whole kilobytes by integer division, and recording time with
        // underscores; for example, a 5,000-byte file gives Nap_4Kb_00:00:03.
        assertEquals("Nap_" + merged.length() / 1024 + "Kb_00:00:03", saved.getRecDesc());
        // With a note, the row title is the note followed by the file name in parentheses.
        assertEquals("Nap (" + saved.getRecName() + ".3gp)", rowTitle());
    }

    @Test
    public void anEmptyNoteIsSavedAsNoDescriptionUnderTheTypedName() throws Exception {
        shadowOf(recorder.getApplication()).grantPermissions(PERMISSIONS);
        ((TextView) recorder.findViewById(R.id.txtRecName)).setText("Lullaby");
        click(R.id.fabRecordStart);
        speak("/one.3gp");
        click(R.id.fabRecordStop);
        Screens.fillAndSave("");

        Record saved = Singleton.getInstance().getRecordArrayList().get(0);
        assertEquals("Lullaby", saved.getRecName());
        // With no note, the title falls back to the typed name.
        assertEquals("Lullaby", saved.getRecTitle());
        assertTrue(new File(saved.getRecPath()).exists());
        // The empty note becomes No Description, ahead of the size and time parts.
        assertTrue(saved.getRecDesc().startsWith("No Description_"));
        // Without a note, the row shows only the file name.
        assertEquals("Lullaby.3gp", rowTitle());
    }

    @Test
    public void leavingWhileRecordingFreesTheMicrophoneAndEndsTheTicks() {
        shadowOf(recorder.getApplication()).grantPermissions(PERMISSIONS);
        click(R.id.fabRecordStart);
        MediaRecorder microphone = microphone();
        screen.pause().stop().destroy();
        Screens.idle(2);
        // Destroying the screen must release the captured recorder, not merely stop it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
        // The clock stays at the one second counted at start, so no ticks run after destroy.
        assertEquals("00:00:01", text(R.id.txtTime));
    }

    /** A microphone that another app holds: start() fails. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("microphone busy");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aStartThatFailsLeavesTheStartButtonShown() {
        shadowOf(recorder.getApplication()).grantPermissions(PERMISSIONS);
        click(R.id.fabRecordStart);
        // A failed start must leave the controls as they were before recording: start shown, stop
        // gone, clock at zero.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.fabRecordStart).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.fabRecordStop).getVisibility());
        assertEquals("00:00:00", text(R.id.txtTime));
    }
}
