package belnevik.name.onphoto;

import android.os.Environment;

import java.io.File;

/**
 * Keeps the album in the public Pictures folder.
 */
public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	/**
	 * The album is a subfolder of the shared Pictures directory; nothing is created here.
	 */
	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), albumName);
	}
}
