/*
 * Callback pair: loaded strings go to OnLoaded, failures to OnLoadError.
 */
package interfacecore;

import java.io.IOException;

/** RManager.loadDataSync 的回调 */
public interface IStringLoader {
	public void OnLoaded(String[] data);

	public void OnLoadError(IOException e);
}
