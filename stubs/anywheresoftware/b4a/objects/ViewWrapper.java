// Stand-in for the B4A runtime: the counter of view ids, which a new activity resets.
package anywheresoftware.b4a.objects;

public class ViewWrapper {
	public static int lastId;
}
