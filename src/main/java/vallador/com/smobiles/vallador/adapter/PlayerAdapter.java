/*
 * Turns each ItemModel into a list row showing its title, icon resource and description, with
 * alternate rows tinted. Tapping a row shows an interstitial through MainActivity, stores the
 * tapped item in AppSettings and starts PlayActivity, which can read the item from there.
 */
package vallador.com.smobiles.vallador.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vallador.com.smobiles.vallador.R;
import vallador.com.smobiles.vallador.activity.MainActivity;
import vallador.com.smobiles.vallador.activity.PlayActivity;
import vallador.com.smobiles.vallador.util.AppSettings;
import vallador.com.smobiles.vallador.util.ItemModel;

import java.util.ArrayList;

public class PlayerAdapter extends ArrayAdapter<ItemModel>
{

    private final Activity context;

    private LayoutInflater inflater;

    private View fragmentView;

    private ArrayList<ItemModel> itemList = new ArrayList<ItemModel>();

    public PlayerAdapter(Activity context, ArrayList<ItemModel> itemList, View fragmentView)
    {
        super(context, R.layout.player_list_items, itemList);
        this.fragmentView = fragmentView;
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.player_list_items, null, true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);

        TextView txtDesc = (TextView) rowView.findViewById(R.id.txtDesc);

        // Rows are read from the same list that was passed to ArrayAdapter, so the row count and
        // the data always match.
        final ItemModel item = itemList.get(position);
        txtTitle.setText(item.getTitle());
        imageView.setImageResource(item.getIcon());
        txtDesc.setText(item.getDescription());
        // Odd rows get a black background at alpha 51 of 255, or 20 percent.
        if (position % 2 == 1) {
            rowView.setBackgroundColor(Color.BLACK);
            rowView.getBackground().setAlpha(51);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getContext()).displayInterstitial();
                // The item is stored before the activity starts, so it is already set when
                // PlayActivity opens.
                AppSettings.getInstance().setCurrentItemModel(itemList.get(position));

                Intent intent = new Intent(getContext(), PlayActivity.class);
                getContext().startActivity(intent);
            }
        });
        return rowView;
    }
}
