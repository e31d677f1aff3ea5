/*
 * Robolectric tests of the lullabies tab: each test starts from the main screen on that tab,
 * holding one link added through its add button. They then check how the row shows the link, how a
 * tap opens it, and how the row's overflow menu edits, deletes and shares it.
 */
package vallador.com.smobiles.vallador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import vallador.com.smobiles.vallador.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LullabyListTest {
    /**
     * Shared by setup and the assertions, so the stored, shown and opened URLs are compared
     * exactly.
     */
    private static final String URL = "https://example.org/brahms";
    private MainActivity main;

    /** The lullabies tab, with one link added through its button. */
    @Before
    public void addOneLink() {
        // Index 2 is the lullabies page, matching the pager's third fragment in MainActivity.
        main = Screens.startMain(2);
        main.findViewById(R.id.fabLula).performClick();
        Screens.fillAndSave("Brahms", URL);
    }

    private ListView list() {
        return main.findViewById(R.id.lulalist);
    }

    /**
     * Only one link exists, so position 0 is the row added in setup.
     */
    private View row() {
        return Screens.row(list(), 0);
    }

    private String text(int id) {
        return ((TextView) row().findViewById(id)).getText().toString();
    }

    @Test
    public void addedLinkIsListed() {
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Brahms", text(R.id.txtTitle));
        assertEquals(URL, text(R.id.txtUrl));
    }

    @Test
    public void tapOpensTheLinkOrToastsWhenNothingCan() {
        row().performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(URL), view.getData());

        // From here, startActivity fails when no activity resolves the intent, as on a device
        // without a browser, so the second tap has to fall back to the toast.
        shadowOf(main.getApplication()).checkActivities(true);
        row().performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editStartsWithTheCurrentValuesAndSavesBoth() {
        Screens.chooseMenu(row().findViewById(R.id.btnMore), R.id.edit);
        // The edit dialog's two fields are expected in order: title first, then URL.
        List<EditText> fields = Screens.fields(Screens.dialog());
        assertEquals("Brahms", fields.get(0).getText().toString());
        assertEquals(URL, fields.get(1).getText().toString());
        Screens.fillAndSave("Mozart", "https://example.org/mozart");
        assertEquals("Mozart", text(R.id.txtTitle));
        assertEquals("https://example.org/mozart", text(R.id.txtUrl));
    }

    @Test
    public void deleteRemovesTheLink() {
        Screens.chooseMenu(row().findViewById(R.id.btnMore), R.id.delete);
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void shareSendsTheUrlAsTextThroughTheChooser() {
        // The URL must travel as plain text in EXTRA_TEXT, not as the intent's data.
        Intent send = Screens.share(main, row().findViewById(R.id.btnMore));
        assertEquals("text/plain", send.getType());
        assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
