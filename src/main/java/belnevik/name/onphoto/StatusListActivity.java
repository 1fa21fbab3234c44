/*
 * Lists every entry of one category. It reads the category index ("position") and label ("mytext")
 * from the launching intent. It loads one column of the hindishayari table into a list, shows it,
 * and keeps the label on screen. Tapping an entry opens ShayriDisplayActivity with the row index,
 * the category and the label. Back returns to the category screen.
 */
package belnevik.name.onphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import belnevik.dbhelper.ExternalDbOpenHelper;

import java.util.ArrayList;

public class StatusListActivity extends Activity {

	ListView listView;
	TextView txt;
	int category;
	Intent intent;


	String[] string_arr;

	ExternalDbOpenHelper dbOpenHelper;
	Cursor cursor;
	SQLiteDatabase sldb;
	private static final String DB_NAME = "HindiShayari.sqlite";
	private InterstitialAd interstitialAd;
	ArrayList<String> first;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is the same one the category screen uses, so the same list and text view IDs
		// are found below.
		setContentView(R.layout.status_activity);
		// The layout is shared with the categories screen, whose More apps button has no use here.
		findViewById(R.id.more_apps).setVisibility(View.GONE);


		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
		sldb = dbOpenHelper.openDataBase();


		intent=getIntent();
		// A missing extra defaults to 0, which reads column 1.
		category = intent.getIntExtra("position", 0);
		// fill_data needs the open sldb, so it must run between openDataBase and close.
		fill_data(category);
		sldb.close();

		second = new ArrayList<String>();
		// The list is copied into second and then turned into the array that the adapter needs.
		second.addAll(first);

		string_arr = new String[second.size()];  
		string_arr = second.toArray(string_arr); 

		listView= (ListView) findViewById(R.id.first_sc_lv);
		listView.setAdapter(new listview_adpater(StatusListActivity.this,string_arr));
		listView.setOnItemClickListener(new StatusItemClickListener());
		txt = (TextView) findViewById(R.id.editText1);
		// The category label from StatusActivity, shown here and passed on again on each tap.
		String mymain=getIntent().getStringExtra("mytext");
		txt.setText(mymain);
	}


	/**
	 * Reads column category + 1 from every row, in the order the cursor returns them. For example,
	 * category 3 reads column 4. Any index outside 0 to 10 falls back to column 1.
	 */
	private void fill_data(int category) {
		first = new ArrayList<String>();
		String query = " SELECT * FROM hindishayari";
		cursor = sldb.rawQuery(query, null);
		// On an empty table, moveToFirst fails and isAfterLast is true, so the loop is skipped and
		// first stays empty.
		cursor.moveToFirst();
		if(!cursor.isAfterLast())
		{
			do
			{
				String f_name;
				if(category == 0)
				{
					f_name = cursor.getString(1); 
				}
				else if(category == 1)
				{
					f_name = cursor.getString(2);
				}
				else if(category == 2)
				{
					f_name = cursor.getString(3);
				}
				else if(category == 3)
				{
					f_name = cursor.getString(4);
				}
				else if(category == 4)
				{
					f_name = cursor.getString(5);
				}
				else if(category == 5)
				{
					f_name = cursor.getString(6);
				}
				else if(category == 6)
				{
					f_name = cursor.getString(7);
				}
				else if (category == 7){
					f_name = cursor.getString(8);
				}
				else if(category == 8)
				{
					f_name = cursor.getString(9);
				}
				else if (category == 9){
					f_name = cursor.getString(10);
				}
				else if (category == 10){
					f_name = cursor.getString(11);
				}
				else
				{
					f_name = cursor.getString(1);
				}
				first.add(f_name);
			}
			while(cursor.moveToNext());
		}
		// The cursor is closed here, and onCreate closes the database after this returns.
		cursor.close();

	}

	ArrayList<String> second;
	public class listview_adpater extends BaseAdapter{

		Context context = null;
		String[] items = null;

		public listview_adpater(){}

		public listview_adpater(Context ctx, String[] itms){
			this.context = ctx ;
			this.items = itms;

		}



		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.lv_item, parent, false);

			TextView text = (TextView) row.findViewById(R.id.first_sc_text);
			text.setText(items[position]);
			return row;

		}

	}

	private AdView adView;
	
	class  StatusItemClickListener implements AdapterView.OnItemClickListener
	{



		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}

			// position is the row index within the chosen column's list, and "catogary" carries
			// that column's category index. The key's spelling must match the one the receiving
			// activity reads.
			Intent i=new Intent(StatusListActivity.this, ShayriDisplayActivity.class);
			i.putExtra("position", position);
			i.putExtra("catogary", category);
			String val = txt.getText().toString();
			i.putExtra("mytext", val);
			// The screen finishes after starting the display, so this list is rebuilt from the
			// database on the next visit.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}


	}
	
	@Override
	public void onBackPressed() {
		
		// Opens StatusActivity again. Because StatusActivity finished itself when it opened this
		// screen, this creates it fresh.
		Intent i=new Intent(StatusListActivity.this, StatusActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	
	}
}
