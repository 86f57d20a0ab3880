/*
 * Holds the data for one row in CropItemAdapter: a label, an icon and an intent.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class ListItem {
	public CharSequence label;
	public Drawable icon;
	public Intent intent;
}
