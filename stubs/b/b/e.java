/*
 * Stand-in for the wheel widget library (not on Maven Central): the adapter of the numbers
 * min..max.
 */
package b.b;

import android.content.Context;

public class e extends WheelTextAdapter {
	private final int minValue;
	private final int maxValue;

	public e(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(minValue + index);
	}
}
