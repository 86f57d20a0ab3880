/*
 * Shows a list of ListItem entries as rows of the crop_selector layout, each with the item's icon
 * and label. getView reuses a recycled row view when it is handed one and inflates a new row
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroria.android.stereomood.R;

import java.util.ArrayList;

public final class CropItemAdapter extends ArrayAdapter{
	
	private LayoutInflater inflater;

	/**
	 * This is the same list that is passed to the ArrayAdapter superclass, and getView reads items
	 * from it by position.
	 */
	private ArrayList items;

	
	public CropItemAdapter(Context context, ArrayList items) {
		super(context, R.layout.crop_selector, items);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	    View view = null;
	    if (convertView != null) {
	        view = convertView;
	    } else {
	        view = inflater.inflate(R.layout.crop_selector,null);
	    }

	    ListItem item = (ListItem)items.get(position);
	    // A null entry yields a null view instead of a filled row.
	    if (item != null) {
	        ImageView icon = (ImageView)view.findViewById(R.id.iv_icon);
	        icon.setImageDrawable(item.icon);

            TextView label = (TextView)view.findViewById(R.id.tv_name);
	        label.setText(item.label);
	    } else {
	        view = null;
	    }

	    return view;
	}
}
