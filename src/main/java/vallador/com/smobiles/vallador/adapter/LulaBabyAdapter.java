/*
 * Builds list rows for saved entries, each showing a title and a URL. The rows take their data
 * from the list held by Singleton, not from the list handed to the constructor. Tapping a row
 * opens its URL with ACTION_VIEW. The row's more button opens a popup menu whose icons are forced
 * on by reflection, with share, edit and delete actions. Edit and delete write through
 * LulaDBHelper, and loadData then rebuilds the whole Singleton list from the table before
 * notifyDataSetChanged redraws the rows. A delete also asks the owning LulaListFragments to
 * refresh its view.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.fragments.LulaListFragments;
import vallador.com.smobiles.vallador.model.LulaModel;
import vallador.com.smobiles.vallador.util.LulaDBHelper;
import vallador.com.smobiles.vallador.util.Singleton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class LulaBabyAdapter extends ArrayAdapter<LulaModel> {

    /**
     * The hosting activity, used for its layout inflater, for string resources and for starting
     * the share chooser.
     */
    private final Activity context;

    private LayoutInflater inflater;
    private MediaPlayer mediaPlayer;
    private int currentPos = 0;

    private View fragmentView;

    private SeekBar seekbar;

    /**
     * Handed to ArrayAdapter to set the row count; the row contents themselves come from the
     * Singleton list in getView.
     */
    private ArrayList<LulaModel> itemList = new ArrayList<LulaModel>();
    private LulaDBHelper mydb;

    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();
    private int seekTo = 0;
    public static int oneTimeOnly = 0;
    /**
     * Told to refresh after a delete so the fragment's own view matches the database.
     */
    private LulaListFragments lulaListFragments;

    public LulaBabyAdapter(Activity context, ArrayList<LulaModel> itemList, View fragmentView,LulaListFragments lulaListFragments) {
        super(context, R.layout.lula_list_item, itemList);
        this.fragmentView = fragmentView;
        this.itemList = itemList;
        this.context = context;
        this.lulaListFragments =lulaListFragments;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.lula_list_item, null, true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);

        TextView txtUrl = (TextView) rowView.findViewById(R.id.txtUrl);

        // Binds data only when the Singleton list holds an entry at this position; otherwise the
        // row is returned with empty text and no click handlers.
        if (Singleton.getInstance().getLulaArrayList().size() != 0 && Singleton.getInstance().getLulaArrayList().size() > position) {
            final LulaModel item = Singleton.getInstance().getLulaArrayList().get(position);

            txtTitle.setText(item.getTitle());
            txtUrl.setText(item.getUrl());


            // Odd rows get a black background at alpha 88 of 255, about 35 percent, which gives
            // alternating stripes.
            if (position % 2 == 1) {
                rowView.setBackgroundColor(Color.BLACK);
                rowView.getBackground().setAlpha(88);
            }


            ImageButton imBtnSharing = (ImageButton) rowView.findViewById(R.id.btnMore);

            imBtnSharing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    callPopUp(rowView, item);

                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // startActivity throws when no installed app handles the URL, and that case
                    // shows the toast instead.
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.supportonlyyoutube), Toast.LENGTH_LONG).show();
                    }

                }
            });
        }

        return rowView;
    }

    public void callPopUp(View rowView, LulaModel item) {


        final LulaModel itemSelected = item;
        final View forMessage = rowView;
        // The popup is anchored to the row, and its items come from the menu_main resource.
        PopupMenu popup = new PopupMenu(getContext(), rowView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        MenuBuilder menuBuilder =  new MenuBuilder(getContext());
        MenuPopupHelper optionsMenu = new MenuPopupHelper(getContext(), menuBuilder, rowView);
        optionsMenu.setForceShowIcon(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Handled items return true to consume the click; any other id falls through to
                // false.
                switch (item.getItemId()) {
                    case R.id.share:

                        share(itemSelected);

                        return true;

                    case R.id.edit:
                        loadEditPopup(forMessage, itemSelected);


                        return true;

                    case R.id.delete:

                        deleteToFile(itemSelected);

                        return true;


                    default:

                }


                return false;
            }
        });
        setForceShowIcon(popup);

        popup.show();

    }

    private void loadPaidPopup(String title) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());

        // create a layout for Pop Up Msgs
        LinearLayout llMain = new LinearLayout(getContext());
        LinearLayout.LayoutParams lnrLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setLayoutParams(lnrLP);
        llMain.setGravity(Gravity.CLIP_VERTICAL);
        llMain.setPadding(2, 2, 2, 2);
        builder.setView(llMain);
        builder.setCancelable(false);


        String blue = "#D32F2F";
        String brand = "<font color='" + blue + "'>" + title + "</font>";
        // set title
        builder.setTitle(Html.fromHtml(brand));

        // set dialog message
        builder.setMessage("");

        builder.setPositiveButton("Buy Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // create and show alert dialog
        builder.show();

    }

    /**
     * Looks up the PopupMenu field named mPopup by reflection and calls setForceShowIcon(true) on
     * the helper it holds, so the menu icons are drawn. If the field or method is not found, or
     * any call fails, the Throwable is printed and the menu shows without icons.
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

    private void deleteToFile(LulaModel item) {


        deleteFromDb(item);


    }

    /**
     * The order matters: the row is deleted, then loadData rereads the table into Singleton, then
     * notifyDataSetChanged redraws from that fresh list. mydb is assigned here first because
     * loadData reads it.
     */
    private void deleteFromDb(LulaModel item) {

        mydb = new LulaDBHelper(getContext());

        // The stored id is a string; one that is not numeric throws NumberFormatException here,
        // and nothing in this method catches it.
        int id = Integer.parseInt(item.getId());
        mydb.deleteContact(id);
        loadData();
        this.notifyDataSetChanged();
        lulaListFragments.refreshView();
    }

    /**
     * Replaces the Singleton list with every row of the table, where the name column becomes the
     * title. An empty table yields an empty list, so getView then binds nothing.
     */
    private void loadData() {
        ArrayList<LulaModel> fileArrayListLocal = new ArrayList<LulaModel>();

        // fetching Data from database
        Cursor cursor = mydb.getAllCursor();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LulaModel lulaModel = new LulaModel();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("name"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                lulaModel.setUrl(url);
                lulaModel.setTitle(title);
                lulaModel.setId(id);
                fileArrayListLocal.add(lulaModel);

            } while (cursor.moveToNext());

        }
        cursor.close();


        Singleton.getInstance().setLulaArrayList(fileArrayListLocal);

    }

    /**
     * Opens a dialog with two text fields filled with the entry's current title and URL.
     */
    private void loadEditPopup(View rowView, LulaModel item) {


        final LulaModel itemSelected = item;
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());

        // create a layout for Pop Up Msgs
        LinearLayout llMain = new LinearLayout(getContext());
        LinearLayout.LayoutParams lnrLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setLayoutParams(lnrLP);
        llMain.setGravity(Gravity.CLIP_VERTICAL);
        llMain.setPadding(2, 2, 2, 2);

        final EditText inputTitle = new EditText(getContext());
        inputTitle.setHint(getContext().getString(R.string.addtitlelula));
        inputTitle.setText(item.getTitle());
        final EditText inputUrl = new EditText(getContext());
        inputUrl.setHint(getContext().getString(R.string.addlulaurl));
        inputUrl.setText(item.getUrl());
        inputTitle.setInputType(InputType.TYPE_CLASS_TEXT);
        inputUrl.setInputType(InputType.TYPE_CLASS_TEXT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 5);
        llMain.addView(inputTitle, layoutParams);
        llMain.addView(inputUrl, layoutParams);

        alertDialogBuilder.setView(llMain);
        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setTitle(R.string.addlula);

        // set dialog message
        alertDialogBuilder.setMessage("");

        alertDialogBuilder
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    // The raw field text is saved as typed, empty strings included.
                    public void onClick(DialogInterface dialog, int id) {
                        String title = inputTitle.getText().toString();
                        String url = inputUrl.getText().toString();

                        updateRecord(itemSelected, title, url);

                    }
                });
        // create alert dialog
        alertDialogBuilder.show();

    }

    /**
     * Same write, reload and notify order as deleteFromDb, but with an update in place of the
     * delete.
     */
    private void updateRecord(LulaModel item, String title, String url) {
        mydb = new LulaDBHelper(getContext());
        int id = Integer.parseInt(item.getId());
        mydb.updateContact(id, title, url);
        loadData();
        this.notifyDataSetChanged();
    }

    /**
     * Sends the entry's URL as plain text through the system chooser.
     */
    private void share(LulaModel item) {

        // Create the text message with a string
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Examplesoft " + "");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, item.getUrl());
        context.startActivity(Intent.createChooser(sendIntent, "Share using"));

    }
}
