/*
 * Stand-in for the wheel widget library (not on Maven Central): the wheel view. It shows the
 * current item between its neighbours; dragging up or down moves one item per item height, and a
 * tap above or below the current item steps to the previous or next one.
 */
package b.b;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class o extends LinearLayout {
	private WheelTextAdapter viewAdapter;
	private int currentItem;
	private final List<f> changingListeners = new ArrayList<f>();
	private float downY, lastY;

	public o(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		a(index, false);
	}

	/** Selects item index (kept within the adapter) and tells the listeners when it changed. */
	public void a(int index, boolean animated) {
		index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		if (index == currentItem) return;
		int oldItem = currentItem;
		currentItem = index;
		showItems();
		for (f listener : new ArrayList<f>(changingListeners)) {
			listener.a(this, oldItem, currentItem);
		}
	}

	/** Adds a listener told of every change of the current item. */
	public void a(f listener) {
		changingListeners.add(listener);
	}

	private void showItems() {
		removeAllViews();
		for (int index = currentItem - 1; index <= currentItem + 1; index++) {
			boolean exists = index >= 0 && index < viewAdapter.getItemsCount();
			View item = viewAdapter.a(exists ? index : 0, null, this);
			item.setVisibility(exists ? VISIBLE : INVISIBLE);
			item.setAlpha(index == currentItem ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float itemHeight = Math.max(1, getHeight() / 3f);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				a(currentItem + steps, true);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - downY) < itemHeight / 4) {
				a(currentItem + (event.getY() < itemHeight ? -1 : event.getY() > 2 * itemHeight ? 1 : 0), true);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
