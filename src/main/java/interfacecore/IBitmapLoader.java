/*
 * Callback pair: a loaded Bitmap goes to OnLoaded, a failure to OnLoadError.
 */
package interfacecore;

import android.graphics.Bitmap;

import java.io.IOException;

/** RManager.loadImageSync 的回调 */
public interface IBitmapLoader {
	public void OnLoaded(Bitmap image);

	public void OnLoadError(IOException e);
}
