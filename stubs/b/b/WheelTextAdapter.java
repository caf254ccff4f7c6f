/*
 * Stand-in for the wheel widget library (not on Maven Central): the common base of the wheel's
 * adapters, making one centred TextView per item.
 */
package b.b;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class WheelTextAdapter {
	protected final Context context;
	private int textSize = 24;

	protected WheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** Sets the text size (sp) of the item views made after this call. */
	public void b(int textSize) {
		this.textSize = textSize;
	}

	/** Returns the view of item index, reusing cachedView when it is a TextView. */
	public View a(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		a(view);
		return view;
	}

	/** Styles an item view. */
	protected void a(TextView view) {
		view.setTextColor(0xFF101010);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
	}
}
