package vallador.com.smobiles.vallador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vallador.com.smobiles.vallador.activity.MainActivity;

/** Drives the app's screens as a user would: start, tabs, rows, dialogs and menus. */
class Screens {

    static MainActivity startMain(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab);
        idle(0);
        return main;
    }

    /** Starts the activity that `from` asked for, after checking that it is of that class. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        return openNext(from, type).get();
    }

    /** As startNext, keeping the controller that can later destroy the screen. */
    static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Runs the main looper for that many seconds of ticks, which come a little over 1000 ms apart here. */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1020L));
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void chooseMenu(View more, int itemId) {
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Chooses Share in a row's menu and answers the intent that the chooser was given. */
    static Intent share(Activity main, View more) {
        chooseMenu(more, R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the texts into the latest dialog's fields, in order, and presses its positive button. */
    static void fillAndSave(String... texts) {
        AlertDialog dialog = dialog();
        List<EditText> fields = fields(dialog);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static List<EditText> fields(Dialog dialog) {
        List<EditText> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Picks an entry of the sleep timer's 12-choice dialog. */
    static void chooseTime(int index) {
        ListView choices = dialog().getListView();
        choices.performItemClick(row(choices, index), index, index);
    }
}
