/*
 * Grid adapter that shows one drawable per resource ID in the given int array, inflating a new
 * grid_items cell for each position.
 */
package belnevik.name.onphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class NatureAdpater  extends BaseAdapter{
	Context context=null;
	int [] submain=null;
	
	 /**
	  * Leaves context and submain null; getCount and getView need the two-argument constructor.
	  */
	 public NatureAdpater (){}
	
		public NatureAdpater (Context c,int [] i){
			
			context=c;
			submain=i;
		}
		
		@Override
		public int getCount() {
			return submain.length;
		}
		@Override
		public Object getItem(int position) {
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
					R.layout.grid_items, parent, false);
			ImageView text2 = (ImageView) gview.findViewById(R.id.img_d_1);
			text2.setImageResource(submain[i]);
			return gview;
		} 

	}
