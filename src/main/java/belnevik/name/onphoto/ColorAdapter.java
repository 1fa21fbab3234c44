/*
 * Grid adapter that shows one image per drawable resource ID in the given int array, one inflated
 * shader cell per position.
 */
package belnevik.name.onphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ColorAdapter  extends BaseAdapter{
	Context context=null;
	int [] submain=null;
	
	 /**
	  * Leaves context and submain null; getCount and getView need the two-argument constructor.
	  */
	 public ColorAdapter (){}
	
		public ColorAdapter (Context c,int [] i){
			
			context=c;
			submain=i;
		}
		
		@Override
		public int getCount() {
			return submain.length;
		}
		@Override
		public Object getItem(int position) {
			// Returns no item object; callers only get the position back as the item ID.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(int i, View convertView, ViewGroup parent) {
			View gview = LayoutInflater.from(context).inflate(
					R.layout.shader, parent, false);
			ImageView text2 = (ImageView) gview.findViewById(R.id.text2_grid);
			text2.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),submain[i]));
			return gview;
		} 

	}
