package belnevik.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import belnevik.name.onphoto.PhotoStatusActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt database that ships in the assets under dbName. On first use the file is
 * copied to the app's database path.
 */
public class ExternalDbOpenHelper {

	Context context;
	String dbName;

	public ExternalDbOpenHelper(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	/**
	 * The asset is copied only when no file exists yet. An existing file is opened as it is, so a
	 * changed asset reaches it only after that file is deleted.
	 */
	public SQLiteDatabase openDataBase() {
		File dbFile = context.getDatabasePath(dbName);
		if (!dbFile.exists()) {
			try {
				// On a fresh install the databases folder may not exist yet, and FileOutputStream
				// would fail without it.
				dbFile.getParentFile().mkdirs();
				InputStream in = context.getAssets().open(dbName);
				OutputStream out = new FileOutputStream(dbFile);
				PhotoStatusActivity.paste_bit(in, out);
				out.close();
				in.close();
			} catch (IOException e) {
				throw new RuntimeException("Error copying database " + dbName, e);
			}
		}
		// Opened read-only, so any write through the returned database throws.
		return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}
}
