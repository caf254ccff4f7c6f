/*
 * Stand-in for the wheel widget library (not on Maven Central), under the names the app calls:
 * the listener told when a wheel's current item changes.
 */
package b.b;

public interface f {
	/** Called with the wheel, its old item index and its new item index. */
	void a(o wheel, int oldValue, int newValue);
}
