/*
 * Shows a fixed list of fourteen built-in sounds in a ListView through PlayerAdapter. Each sound
 * pairs a title, a description, an icon and a raw audio resource. Nothing comes from a database:
 * loadItems builds the entries from resources on each call, and refreshView wraps them in a new
 * adapter. onCreateView inflates frView before refreshView, which looks up the ListView inside it.
 */
package vallador.com.smobiles.vallador.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.adapter.PlayerAdapter;
import vallador.com.smobiles.vallador.util.ItemModel;

import java.util.ArrayList;

public class PlayerListFragments extends Fragment
{
	private View frView;
	private ArrayList<ItemModel> items;
	private ListView list;
	private PlayerAdapter adapter;
	private LayoutInflater inflater;

	public PlayerListFragments(){
		super();
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
      super.onCreate(savedInstanceState);
	}

	/**
	 * Marked as needing API 24 (N). refreshView carries the same mark, so any other caller must
	 * meet that level too.
	 */
	@RequiresApi(api = Build.VERSION_CODES.N)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;

		// frView must exist before refreshView, which finds the ListView inside it.
		frView = inflater.inflate(R.layout.player_list_fragments, container, false);
		setHasOptionsMenu(true);
		refreshView();
		
		return frView;
	}
	
	/**
	 * Each call builds fresh items and a new adapter, then sets the list's background drawable.
	 */
	@RequiresApi(api = Build.VERSION_CODES.N)
	public void refreshView()
	{
		items = loadItems() ;
		adapter = new PlayerAdapter(getActivity(), items, frView);
		list = (ListView) frView.findViewById(R.id.playerlist);
		list.setAdapter(adapter);
		list.setBackgroundResource(R.drawable.backgroundlist);
	}


	
	/**
	 * Reads strings through getResources, so the fragment must be attached to a context; a
	 * detached fragment throws IllegalStateException. The local list shadows the ListView field of
	 * the same name.
	 */
	public ArrayList<ItemModel> loadItems()
	{
		ArrayList<ItemModel> list = new ArrayList<ItemModel>();
		
		// Every entry has this shape: description and title from string resources, an icon
		// drawable id and a raw sound resource id.
		ItemModel orderItem = new ItemModel();
		orderItem.setDescription(getResources().getString(R.string.lullabyDesc));
		orderItem.setTitle(getResources().getString(R.string.lullaby));
		orderItem.setIcon(R.drawable.lullaby);
		orderItem.setSong(R.raw.dandini);
		
		ItemModel orderItem1 = new ItemModel();
		orderItem1.setDescription(getResources().getString(R.string.pshpshDesc));
		orderItem1.setTitle(getResources().getString(R.string.pshpsh));
		orderItem1.setIcon(R.drawable.psh);
		orderItem1.setSong(R.raw.phs_phs);
		
		ItemModel orderItem2 = new ItemModel();
		orderItem2.setDescription(getResources().getString(R.string.hairDryerDesc));
		orderItem2.setTitle(getResources().getString(R.string.hairDryer));
		orderItem2.setIcon(R.drawable.hairdryer);
		orderItem2.setSong(R.raw.hairdryer2);
		
		ItemModel orderItem3 = new ItemModel();
		orderItem3.setDescription(getResources().getString(R.string.seaDesc));
		orderItem3.setTitle(getResources().getString(R.string.sea));
		orderItem3.setIcon(R.drawable.summer);
		orderItem3.setSong(R.raw.sea);
		
		
		ItemModel orderItem4 = new ItemModel();
		orderItem4.setDescription(getResources().getString(R.string.washingDesc));
		orderItem4.setTitle(getResources().getString(R.string.washing));
		orderItem4.setIcon(R.drawable.washingmachine);
		orderItem4.setSong(R.raw.washing);
		
		ItemModel orderItem5 = new ItemModel();
		orderItem5.setDescription(getResources().getString(R.string.vacuumgDesc));
		orderItem5.setTitle(getResources().getString(R.string.vacuum));
		orderItem5.setIcon(R.drawable.vacuum);
		orderItem5.setSong(R.raw.vocuum);
		
		ItemModel orderItem6 = new ItemModel();
		orderItem6.setDescription(getResources().getString(R.string.oceanDesc));
		orderItem6.setTitle(getResources().getString(R.string.ocean));
		orderItem6.setIcon(R.drawable.ship);
		orderItem6.setSong(R.raw.ocean);
		
		ItemModel orderItem7 = new ItemModel();
		orderItem7.setDescription(getResources().getString(R.string.rainDesc));
		orderItem7.setTitle(getResources().getString(R.string.rain));
		orderItem7.setIcon(R.drawable.rain);
		orderItem7.setSong(R.raw.rain);
		
		ItemModel orderItem8 = new ItemModel();
		orderItem8.setDescription(getResources().getString(R.string.heartDesc));
		orderItem8.setTitle(getResources().getString(R.string.heart));
		orderItem8.setIcon(R.drawable.like512);
		orderItem8.setSong(R.raw.heart);
		
		ItemModel orderItem9 = new ItemModel();
		orderItem9.setDescription(getResources().getString(R.string.fetusDesc));
		orderItem9.setTitle(getResources().getString(R.string.fetus));
		orderItem9.setIcon(R.drawable.fetus);
		orderItem9.setSong(R.raw.fetus);
		
		ItemModel orderItem10 = new ItemModel();
		orderItem10.setDescription(getResources().getString(R.string.airplaneDesc));
		orderItem10.setTitle(getResources().getString(R.string.airplane));
		orderItem10.setIcon(R.drawable.plane);
		orderItem10.setSong(R.raw.airplane);
		
		ItemModel orderItem11 = new ItemModel();
		orderItem11.setDescription(getResources().getString(R.string.natureeDesc));
		orderItem11.setTitle(getResources().getString(R.string.nature));
		orderItem11.setIcon(R.drawable.animals);
		orderItem11.setSong(R.raw.naturel);
		
		ItemModel orderItem12 = new ItemModel();
		orderItem12.setDescription(getResources().getString(R.string.carDesc));
		orderItem12.setTitle(getResources().getString(R.string.car));
		orderItem12.setIcon(R.drawable.car);
		orderItem12.setSong(R.raw.car);
		
		ItemModel orderItem13 = new ItemModel();
		orderItem13.setDescription(getResources().getString(R.string.trainDesc));
		orderItem13.setTitle(getResources().getString(R.string.train));
		orderItem13.setIcon(R.drawable.train);
		orderItem13.setSong(R.raw.train);
		
		// The order of these adds is the display order, so orderItem is row 0 and orderItem13 is
		// row 13.
		list.add(orderItem);
		list.add(orderItem1);
		list.add(orderItem2);
		list.add(orderItem3);
		list.add(orderItem4);
		list.add(orderItem5);
		list.add(orderItem6);
		list.add(orderItem7);
		list.add(orderItem8);
		list.add(orderItem9);
		list.add(orderItem10);
		list.add(orderItem11);
		list.add(orderItem12);
		list.add(orderItem13);
		
		
		return list;
    }
}
