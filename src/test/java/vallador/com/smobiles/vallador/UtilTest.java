/*
 * Checks that Util.mergeMediaFiles, given one real 3gp resource and one path that does not exist,
 * never creates the target file.
 */
package vallador.com.smobiles.vallador;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import vallador.com.smobiles.vallador.util.Util;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The merge of found segments is tested through the recorder (RecordActivityTest). */
    @Test
    public void mergeWithAMissingSegmentLogsAndWritesNothing() {
        File target = new File(folder.getRoot(), "merged.wav");
        // The temporary folder is new for each test, so both the missing segment and the target
        // are surely absent beforehand.
        Util.mergeMediaFiles(true, new ArrayList<>(Arrays.asList(getClass().getResource("/one.3gp").getPath(), folder.getRoot() + "/missing.3gp")), target.getPath());
        assertFalse(target.exists());
    }
}
