package belnevik.name.onphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import belnevik.name.onphoto.ads.belneVikSoft_Const;

/**
 * The home screen: the shayari categories, the photo editor and My creations.
 */
public class HomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		findViewById(R.id.btn_shayari).setOnClickListener(new OpenClickListener(StatusActivity.class));
		findViewById(R.id.btn_photo).setOnClickListener(new OpenClickListener(PhotoStatusActivity.class));
		findViewById(R.id.btn_creation).setOnClickListener(new OpenClickListener(MyCreationActivity.class));
	}

	/**
	 * One listener class serves all three buttons and opens the screen it was built with.
	 */
	class OpenClickListener implements View.OnClickListener {
		Class<?> screen;

		OpenClickListener(Class<?> screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			// Only the editor needs state reset before it opens; the other two screens start as
			// they are.
			if (screen == PhotoStatusActivity.class) {
				// Back from the editor comes home while flag is 1, and with no text the editor
				// opens without the text dialog.
				belneVikSoft_Const.flag = 1;
				Global.main = null;
			}
			startActivity(new Intent(HomeActivity.this, screen));
		}
	}
}
