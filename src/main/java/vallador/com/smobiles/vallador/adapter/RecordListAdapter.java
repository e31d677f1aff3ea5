/*
 * Shows recordings as list rows and acts on them. getView fills each row from the record list held
 * by Singleton, a row tap stores the record in AppSettings and opens RecordPlayerActivity, and the
 * row's more button opens a popup menu for delete, edit and share. Delete and edit write through a
 * DBHelper, then loadData rereads every row from the database into Singleton and
 * notifyDataSetChanged redraws the list. Delete also asks the owning RecordListFragments to
 * refreshView. Each record's recDesc packs note, size and duration, and getView, loadEditPopup,
 * updateRecord and share all split it the same way.
 */
package vallador.com.smobiles.vallador.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.activity.RecordPlayerActivity;
import vallador.com.smobiles.vallador.fragments.RecordListFragments;
import vallador.com.smobiles.vallador.model.Record;
import vallador.com.smobiles.vallador.util.AppSettings;
import vallador.com.smobiles.vallador.util.DBHelper;
import vallador.com.smobiles.vallador.util.Singleton;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class RecordListAdapter extends ArrayAdapter<Record> {
    private final Activity context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor with the list the adapter was built on, which also sets the row
     * count. Row taps look records up here by position, while getView takes row content from
     * Singleton.
     */
    private ArrayList<Record> itemList = new ArrayList();
    /**
     * Null until deleteToFile or updateRecord creates it. deleteFromDb and loadData use it, so one
     * of those must run first.
     */
    private DBHelper mydb;
    public static int oneTimeOnly = 0;
    private int currentPos = 0;
    private View fragmentView;
    private RecordListFragments recordListFragments ;
    private MediaPlayer mediaPlayer;
    private SeekBar seekbar;
    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();
    private int seekTo = 0;

    /**
     * records goes both to ArrayAdapter and to itemList. listFragment is told to refreshView after
     * each delete.
     */
    public RecordListAdapter(Activity activity, ArrayList<Record> records, View fragment, RecordListFragments listFragment) {
        super(activity, R.layout.record_list_item, records);
        this.fragmentView = fragment;
        this.itemList = records;
        this.context = activity;
        this.recordListFragments = listFragment;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater =  this.context.getLayoutInflater();
        // A new row is inflated on every call and convertView is not used. With a null parent the
        // attach flag has no effect.
        final View rowView = inflater.inflate(R.layout.record_list_item, null, true);

        final TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
        TextView txtDesc = (TextView) rowView.findViewById(R.id.txtDesc);

        // Rows whose position is past the end of the Singleton list are returned inflated but
        // empty, with no text and no listeners. This happens whenever the adapter's count is
        // larger than the Singleton list.
        if (Singleton.getInstance().getRecordArrayList().size() != 0 && (Singleton.getInstance().getRecordArrayList().size() > position)) {
            final Record record = Singleton.getInstance().getRecordArrayList().get(position);
            // recDesc holds three fields joined by "_": note, size and duration. Only the last two
            // "_" split it, so a note may hold "_": "Nap_time_3Kb_00:00:01" gives "Nap_time",
            // "3Kb" and "00:00:01". Fewer than two "_" throws ArrayIndexOutOfBoundsException.
            String data [] = record.getRecDesc().split("_(?!.*_.*_)");
            String recDesc = data[0];
            String recSize = data[1];
            String duration = data[2];

            // The extension is the text after the last dot of the path, so "/rec/a1.3gp" gives
            // "3gp". A path with no dot yields the whole path.
            String extAr[] = record.getRecPath().split("\\.");
            String extension = extAr[extAr.length-1];
            System.out.println(extension);

            // The default note is left out of the title: name "a1" with extension "3gp" shows
            // "a1.3gp", while note "Nap" shows "Nap (a1.3gp)".
            if(recDesc.equalsIgnoreCase("No Description"))
            {
                txtTitle.setText(record.getRecName()+"."+extension);
            }
            else
            {
                txtTitle.setText(recDesc+ " ("+record.getRecName()+"."+extension+")");
            }
            txtDesc.setText(record.getRecDate()+"     "+recSize+"     "+duration);
            // Odd rows get a black background at alpha 88 of 255, so rows alternate in shade.
            if (position % 2 == 1) {
                rowView.setBackgroundColor(Color.BLACK);
                rowView.getBackground().setAlpha(88);
            }

            ((ImageButton)rowView.findViewById(R.id.btnMore)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    callPopUp(rowView, record);
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tapped row fades in from 30% to full opacity over 2000 ms while the
                    // player opens.
                    Animation animation = new AlphaAnimation(0.3f, 1.0f);
                    animation.setDuration(2000);
                    v.startAnimation(animation);
                    currentPos = position;
                    // The Intent carries no extras. The chosen record is handed over through
                    // AppSettings, taken from itemList by position.
                    AppSettings.getInstance().setCurrentRecord(itemList.get(position));
                    Intent intent = new Intent(getContext(),RecordPlayerActivity.class);
                    context.startActivity(intent);


                }
            });
        }

        return rowView;
    }


    /**
     * Builds the menu_main popup anchored at the row. Delete, edit and share each consume the
     * click and return true; any other item returns false, so the click is not treated as handled.
     */
    public void callPopUp(final View view, final Record r) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());

        MenuBuilder menuBuilder = new MenuBuilder(getContext());
        MenuPopupHelper optionsMenu = new MenuPopupHelper(getContext(), menuBuilder, view);
        optionsMenu.setForceShowIcon(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                boolean val = false;
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteToFile(r);
                        val = true;
                        break;
                    case R.id.edit:
                        loadEditPopup(view, r);
                        val = true;
                        break;
                    case R.id.share:
                        share(r);
                        val = true;
                        break;
                    default:
                        val =  false;
                }
                return val;
            }
        });
        // Icon display is switched on before the popup is shown.
        setForceShowIcon(popup);
        popup.show();


    }


    private void loadPaidPopup(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);

        builder.setView(layout);
        builder.setCancelable(false);
        builder.setTitle(Html.fromHtml("<font color='#D32F2F'>" + message + "</font>"));
        builder.setMessage("");
        // Add the buttons
        builder.setPositiveButton("Buy Now", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {

            }
        });
        builder.show();

    }

    /**
     * Reaches the PopupMenu's private mPopup field and calls its setForceShowIcon(true) by
     * reflection. If no field is named mPopup, nothing happens. A missing method or a failed call
     * is caught as Throwable and only printed, so the popup still opens.
     */
    private void setForceShowIcon(PopupMenu popupMenu) {
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void deleteToFile(Record r) {
        String path = r.getRecPath();
        File file = new File(path);
        file.delete();
        // mydb must be set here because deleteFromDb uses it right away.
        mydb = new DBHelper(getContext());
        deleteFromDb(r);
    }

    /**
     * The record id is stored as a string and parsed to int, so a non-numeric id throws
     * NumberFormatException before anything is reloaded. After the row is removed, Singleton is
     * reloaded, the adapter is redrawn and the fragment is refreshed, in that order.
     */
    private void deleteFromDb(Record r) {
        mydb.deleteContact(Integer.parseInt(r.getId()));
        loadData();
        notifyDataSetChanged();
        this.recordListFragments.refreshView();
    }

    /**
     * Reads every database row into a fresh Record list and replaces Singleton's list with it. A
     * null or empty cursor stores an empty list, and getView then draws every row blank. The
     * cursor is closed once all rows are read.
     */
    private void loadData() {
        ArrayList<Record> arrayList = new ArrayList<>();
        Cursor cursor = mydb.getAllCursor();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Record model = new Record();
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("recName"));
                    String path = cursor.getString(cursor.getColumnIndex("recPath"));
                    String recDate = cursor.getString(cursor.getColumnIndex("recDate"));
                    String recDesc = cursor.getString(cursor.getColumnIndex("recDesc"));
                    String recTitle = cursor.getString(cursor.getColumnIndex("recTitle"));
                    model.setRecTitle(recTitle);
                    model.setRecPath(path);
                    model.setRecDesc(recDesc);
                    model.setRecName(name);
                    model.setId(id);
                    model.setRecDate(recDate);
                    Log.d("**** Records*** ", model.getRecTitle() + " " + model.getRecName());
                    arrayList.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Singleton.getInstance().setRecordArrayList(arrayList);
    }

    private void loadEditPopup(View v, final Record r) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);

        // Only the note part is used here; size and duration stay in recDesc for updateRecord to
        // reuse.
        String data [] = r.getRecDesc().split("_(?!.*_.*_)");
        String recDesc = data[0];
        String recSize = data[1];
        String duration = data[2];
        final EditText inputDesc = new EditText(getContext());
        if(recDesc.equalsIgnoreCase("No Description"))
        {
            inputDesc.setHint("Enter Record Note");
        }
        else
        {
            // The current note appears only as a hint, so the box starts empty and Save needs
            // freshly typed text.
            inputDesc.setHint(recDesc);
        }


        // Plain text input
        inputDesc.setInputType(InputType.TYPE_CLASS_TEXT);

        LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms2.bottomMargin = 5;
        layout.addView(inputDesc, parms2);

        builder.setView(layout);
        builder.setCancelable(true);
        builder.setTitle("Edit Record Info");
        builder.setMessage("");
        // Add the buttons
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Blank input is ignored and the dialog just closes; any other text replaces the
                // note.
                if (!inputDesc.getText().toString().equalsIgnoreCase(""))
                    updateRecord(r,inputDesc.getText().toString());
            }
        });
        builder.show();
    }

    /**
     * Rebuilds recDesc with the new note and the old size and duration. For example,
     * "Nap_3Kb_00:00:45" edited to "Night" becomes "Night_3Kb_00:00:45". mydb is created here since
     * an edit may come before any delete.
     */
    private void updateRecord(Record r, String name) {
        String data [] = r.getRecDesc().split("_(?!.*_.*_)");
        String recDesc = data[0];
        String recSize = data[1];
        String duration = data[2];

        String fullDescr = name+"_"+recSize+"_"+duration;
        mydb = new DBHelper(getContext());
        mydb.updateContact(Integer.parseInt(r.getId()), r.getRecName(), r.getRecPath(), r.getRecDate(),fullDescr, r.getRecTitle());
        // Unlike deleteFromDb, this redraws the adapter but does not call refreshView on the
        // fragment.
        loadData();
        notifyDataSetChanged();
    }


    private void share(Record r) {
        Intent share = new Intent(Intent.ACTION_SEND);

        String data [] = r.getRecDesc().split("_(?!.*_.*_)");
        String recDesc = data[0];
        String recSize = data[1];
        String duration = data[2];

        String extAr[] = r.getRecPath().split("\\.");
        String extension = extAr[extAr.length-1];
        System.out.println(extension);

        // The subject has a fixed prefix, then the name and the full recDesc, with a real note
        // also placed in front. With note "Nap", name "a1" and recDesc "Nap_3Kb_00:00:45", it ends
        // "Nap_a1_Nap_3Kb_00:00:45".
        if(recDesc.equalsIgnoreCase("No Description")) {
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Voice Recorder " + r.getRecName()+"_"+r.getRecDesc());
        }
        else
        {
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Voice Recorder " + recDesc +"_"+r.getRecName()+"_"+r.getRecDesc());
        }
        share.setType("audio/*");
        File recordingFile = new File(r.getRecPath());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(recordingFile));

        getContext().startActivity(Intent.createChooser(share, "Share using"));
    }

}
