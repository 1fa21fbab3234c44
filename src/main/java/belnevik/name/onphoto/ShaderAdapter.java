/*
 * Grid adapter that shows one drawable per resource ID in the given int array, using the same
 * shader cell layout as ColorAdapter.
 */
package belnevik.name.onphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ShaderAdapter  extends BaseAdapter{
	Context context=null;
	int [] submain=null;
	
	 /**
	  * Leaves context and submain null; getCount and getView need the two-argument constructor.
	  */
	 public ShaderAdapter (){}
	
	 public ShaderAdapter (Context c,int [] i){
			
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
					R.layout.shader, parent, false);
			 ImageView text2 = (ImageView) gview.findViewById(R.id.text2_grid);
			text2.setImageResource(submain[i]);

			return gview;
		} 

	}
