package belnevik.name.onphoto;

import android.os.Environment;

import java.io.File;

/**
 * Keeps the album in the dcim folder of external storage.
 */
public class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	/**
	 * Only names the folder under the storage root; nothing is created here.
	 */
	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStorageDirectory() + "/dcim/" + albumName);
	}
}
