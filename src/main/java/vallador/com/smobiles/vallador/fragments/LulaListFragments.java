/*
 * Lists saved entries of a title and a URL, read through LulaDBHelper and shown by
 * LulaBabyAdapter. The floating button opens a dialog whose Save inserts a new row. A successful
 * insert calls refreshView, which reloads all rows, builds a new adapter and also stores the list
 * in Singleton. onCreateView must run first, since refreshView finds its views in frView.
 */
package vallador.com.smobiles.vallador.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.adapter.LulaBabyAdapter;
import vallador.com.smobiles.vallador.model.LulaModel;
import vallador.com.smobiles.vallador.util.LulaDBHelper;
import vallador.com.smobiles.vallador.util.Singleton;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class LulaListFragments extends Fragment
{
	InterstitialAd mInterstitialAd;
    private ViewGroup container;
	private LayoutInflater inflater;
	private ListView list;
	private Context context;
	public WebView mWebView;
	private View frView;
	private ArrayList<LulaModel> lulaList;
	public static final int IDM_NEW = 101;
	public static final int IDM_OPEN = 102;
	public static final int IDM_SAVE = 103;
	public static final int IDM_HELP = 104;
	public static final int IDM_EXIT = 105;

	public LulaListFragments()
	{
		super();
	}

	/**
	 * Shows the interstitial ad only once it has loaded. Otherwise it only logs, so nothing waits
	 * for the load.
	 */
	public void displayInterstitial()
	{
		if (mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
			Log.d("PlayerActivity", "******************* SHOWING");
		}
		else
		{
			Log.d("PlayerActivity", "******************* NOT SHOWING");
		}
	}
	
	/**
	 * Keeps inflater and container, inflates frView, then fills the list. frView must be set
	 * before refreshView reads views from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        this.inflater = inflater;
        this.container = container;
		frView = inflater.inflate(R.layout.lulababy_fragment_list, container, false); 
		setHasOptionsMenu(true);
		
		refreshView() ;

		return frView;
	}

	/**
	 * Every call rebinds the button listener, rereads the database and replaces the adapter, so
	 * the list matches the stored rows. Item clicks go to an empty listener and do nothing.
	 */
	public void refreshView()
	{
		FloatingActionButton fab  = (FloatingActionButton)frView.findViewById(R.id.fabLula);
		fab .setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				loadEditPopup(null);
			}
		});
		
		lulaList = loadData();
		LulaBabyAdapter adapter = new LulaBabyAdapter(getActivity(), lulaList, frView , this);
		list = (ListView) frView.findViewById(R.id.lulalist);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	}


	/**
	 * Opens a new LulaDBHelper on each call and maps each row's id, name and url into a LulaModel,
	 * with name becoming the title. A null cursor gives an empty list. The result is both returned
	 * and put in Singleton.
	 */
	private ArrayList<LulaModel> loadData() {
		ArrayList<LulaModel> arrayList = new ArrayList<LulaModel>();
		LulaDBHelper  mydb = new LulaDBHelper(getContext());

		Cursor cursor = mydb.getAllCursor();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					LulaModel model = new LulaModel();
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String url = cursor.getString(cursor.getColumnIndex("url"));


					model.setTitle(name);
					model.setUrl(url);
					model.setId(id);
					arrayList.add(model);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		Singleton.getInstance().setLulaArrayList(arrayList);
		return arrayList;
	}

	private void loadEditPopup(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(parms);
		layout.setGravity(Gravity.CLIP_VERTICAL);
		layout.setPadding(2, 2, 2, 2);




		// Both fields share parms2, so each gets full width and a 5 px bottom margin.
		final EditText inputTitle = new EditText(getContext());
		inputTitle.setHint(getString(R.string.addtitlelula));
		final EditText inputUrl = new EditText(getContext());
		inputUrl.setHint(getString(R.string.addlulaurl));

		// Plain text input
		inputTitle.setInputType(InputType.TYPE_CLASS_TEXT);
		inputUrl.setInputType(InputType.TYPE_CLASS_TEXT);

		LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parms2.bottomMargin = 5;
		layout.addView(inputTitle, parms2);
		layout.addView(inputUrl, parms2);

		builder.setView(layout);
		builder.setCancelable(true);
		builder.setTitle(R.string.addlula);
		builder.setMessage("");
		// Add the buttons
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});
		// Title and URL are passed exactly as typed, empty strings included.
		builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				saveToDb(inputTitle.getText().toString(),inputUrl.getText().toString());
			}
		});
		builder.show();
	}

	/**
	 * The list is refreshed only when insertContact reports success; otherwise it stays as it was.
	 */
	private void saveToDb(String title, String Url) {
		LulaDBHelper mydb = new LulaDBHelper(getContext());
		if(mydb.insertContact( title,Url))
		{
			refreshView();
		}

	}

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
       super.onCreate(savedInstanceState);
    }
}
