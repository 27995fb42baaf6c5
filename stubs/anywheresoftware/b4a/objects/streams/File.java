// Stand-in for the B4A runtime: names the folder of the app's assets.
package anywheresoftware.b4a.objects.streams;

public class File {
	private static final String assets = "AssetsDir";

	public static String getDirAssets() {
		return assets;
	}
}
