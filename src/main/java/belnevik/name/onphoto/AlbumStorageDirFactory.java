/*
 * Declares one abstract call that maps an album name to its storage folder.
 */
package belnevik.name.onphoto;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
