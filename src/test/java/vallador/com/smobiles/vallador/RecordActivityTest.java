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
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
    private MainActivity main;
    private RecordActivity recorder;

    /** Opens the recorder from the recordings list's button. */
    @Before
    public void openRecorder() {
        main = Screens.startMain(1);
        main.findViewById(R.id.fabRecord).performClick();
        recorder = Screens.startNext(main, RecordActivity.class);
    }

    private void click(int id) {
        recorder.findViewById(id).performClick();
        Screens.idle(0);
    }

    /** Puts a real AAC file where the running recorder writes, as the microphone would. */
    private void speak(String resource) throws Exception {
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mediaRecorder");
        Files.copy(Paths.get(getClass().getResource(resource).toURI()), Paths.get(shadowOf(mediaRecorder).getOutputPath()));
    }

    private String rowTitle() {
        ListView list = main.findViewById(R.id.recordlist);
        return ((TextView) Screens.row(list, 0).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void startAsksForBothPermissionsAndToastsTheAnswer() {
        click(R.id.fabRecordStart);
        assertArrayEquals(PERMISSIONS, shadowOf(recorder).getLastRequestedPermission().requestedPermissions);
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
        assertEquals("00:00:02", ((TextView) recorder.findViewById(R.id.txtTime)).getText().toString());
        assertFalse(((List<?>) ReflectionHelpers.getField(recorder.findViewById(R.id.visualizer), "amplitudes")).isEmpty());
        speak("/one.3gp");
        // Segment names go to the second: the next one is named a second later.
        Thread.sleep(1000);
        click(R.id.fabRecordPause);
        click(R.id.fabRecordResume);
        speak("/two.3gp");
        click(R.id.fabRecordStop);
        Screens.fillAndSave("Nap");

        assertTrue(recorder.isFinishing());
        Record saved = Singleton.getInstance().getRecordArrayList().get(0);
        File merged = new File(saved.getRecPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "smobilesweetdreams/" + saved.getRecName() + ".wav"), merged);
        Track track = MovieCreator.build(merged.getPath()).getTracks().get(0);
        assertEquals(2.2, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.3);
        assertEquals("Nap_" + merged.length() / 1024 + "Kb_00:00:03", saved.getRecDesc());
        assertEquals("Nap (" + saved.getRecName() + ".wav)", rowTitle());
    }

    @Test
    public void anEmptyNoteIsSavedAsNoDescriptionUnderTheFileName() throws Exception {
        shadowOf(recorder.getApplication()).grantPermissions(PERMISSIONS);
        click(R.id.fabRecordStart);
        speak("/one.3gp");
        click(R.id.fabRecordStop);
        Screens.fillAndSave("");

        Record saved = Singleton.getInstance().getRecordArrayList().get(0);
        assertEquals(saved.getRecName(), saved.getRecTitle());
        assertTrue(saved.getRecDesc().startsWith("No Description_"));
        assertEquals(saved.getRecName() + ".wav", rowTitle());
    }
}
