/*
 * Stand-in for the wheel widget library (not on Maven Central): the adapter of an array of items,
 * shown by toString().
 */
package b.b;

import android.content.Context;

public class c_2<T> extends WheelTextAdapter {
	private final T[] items;

	public c_2(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
