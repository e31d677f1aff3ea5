package vallador.com.smobiles.vallador.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.activity.RecordActivity;
import vallador.com.smobiles.vallador.adapter.RecordListAdapter;
import vallador.com.smobiles.vallador.model.Record;
import vallador.com.smobiles.vallador.util.AppSettings;
import vallador.com.smobiles.vallador.util.DBHelper;
import vallador.com.smobiles.vallador.util.Singleton;

import java.util.ArrayList;

/**
 * Shows the saved recordings from DBHelper. Its button opens RecordActivity, which refreshes this
 * list through AppSettings after a save.
 */
public class RecordListFragments extends Fragment
{
	private View frView;
	private ListView list;

	public RecordListFragments()
	{
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// frView must exist before refreshView, which looks up the list inside it.
		frView = inflater.inflate(R.layout.record_list_fragments, container, false);
		AppSettings.getInstance().setRecordListFragments(this);
		FloatingActionButton fab = (FloatingActionButton) frView.findViewById(R.id.fabRecord);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(getActivity(), RecordActivity.class));
			}
		});

		refreshView();

		return frView;
	}

	/**
	 * Reads every stored recording into the Singleton list, which the adapter draws its rows from,
	 * and sets a new adapter on the list.
	 */
	public void refreshView()
	{
		ArrayList<Record> recordList = new ArrayList<Record>();
		DBHelper mydb = new DBHelper(getContext());
		Cursor cursor = mydb.getAllCursor();
		while (cursor.moveToNext()) {
			Record record = new Record();
			record.setId(cursor.getString(cursor.getColumnIndex("id")));
			record.setRecName(cursor.getString(cursor.getColumnIndex("recName")));
			record.setRecPath(cursor.getString(cursor.getColumnIndex("recPath")));
			record.setRecDate(cursor.getString(cursor.getColumnIndex("recDate")));
			record.setRecDesc(cursor.getString(cursor.getColumnIndex("recDesc")));
			record.setRecTitle(cursor.getString(cursor.getColumnIndex("recTitle")));
			recordList.add(record);
		}
		cursor.close();
		mydb.close();
		Singleton.getInstance().setRecordArrayList(recordList);

		list = (ListView) frView.findViewById(R.id.recordlist);
		list.setAdapter(new RecordListAdapter(getActivity(), recordList, frView, this));
	}
}
