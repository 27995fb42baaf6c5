// Stand-in for the B4A runtime: bit operations.
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int And(int n1, int n2) {
		return n1 & n2;
	}

	public static int ShiftLeft(int n, int shift) {
		return n << shift;
	}
}
