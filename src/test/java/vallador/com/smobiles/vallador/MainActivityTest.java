/*
 * Robolectric tests of the launcher. One checks the three tab titles and which lists exist before
 * and after switching pages. The other checks the sounds list's rows, and that a tap both starts
 * the player and leaves the chosen sound in AppSettings.
 */
package vallador.com.smobiles.vallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vallador.com.smobiles.vallador.activity.MainActivity;
import vallador.com.smobiles.vallador.activity.PlayActivity;
import vallador.com.smobiles.vallador.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheThreeListsAndMovesBetweenThem() {
        MainActivity main = Screens.startMain(0);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Sounds", tabs.getTabAt(0).getText().toString());
        assertEquals("Recordings", tabs.getTabAt(1).getText().toString());
        assertEquals("Lullabies", tabs.getTabAt(2).getText().toString());
        // The pager also builds the page next to the current one, so the recordings list exists
        // before its tab is chosen, while the lullabies list does not.
        assertNotNull(main.findViewById(R.id.playerlist));
        assertNotNull(main.findViewById(R.id.recordlist));

        tabs.getTabAt(2).select();
        // Selecting the tab changes the page, and the lullabies list is looked up only after the
        // pending work has run.
        Screens.idle(0);
        assertNotNull(main.findViewById(R.id.lulalist));
    }

    @Test
    public void soundsListShowsFourteenRowsAndATapOpensThePlayer() {
        MainActivity main = Screens.startMain(0);
        ListView sounds = main.findViewById(R.id.playerlist);
        assertEquals(14, sounds.getAdapter().getCount());
        View row = Screens.row(sounds, 1);
        assertEquals("Shushing", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("A gentle shh shh sound that calms a crying baby",
                ((TextView) row.findViewById(R.id.txtDesc)).getText().toString());
        assertEquals(R.drawable.psh,
                shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        row.performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The player gets its sound through AppSettings, so the tap must have stored the second
        // row's model, whose song is the phs_phs raw file.
        assertEquals(R.raw.phs_phs, AppSettings.getInstance().getCurrentItemModel().getSong());
    }
}
