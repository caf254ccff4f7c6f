/*
 * A small local tab strip standing in for the third-party PagerSlidingTabStrip library, whose
 * published build only takes the old support-library ViewPager. It shows one tab per page of an
 * androidx ViewPager (title, plus the icon when the adapter is an IconTabProvider), marks the
 * current tab with the indicator, and a tap on a tab selects its page (TabSwitchClick).
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	public interface IconTabProvider {
		int getPageIconResId(int position);
	}

	ViewPager pager;
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private int textColor = 0xFF666666;
	private int textSize = 12;
	private int indicatorColor = 0xFF666666;
	private int indicatorHeight = 8;
	private int dividerColor = 0x1A000000;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
				invalidate();
			}
		});
		PagerAdapter adapter = pager.getAdapter();
		tabsContainer.removeAllViews();
		for (int position = 0; position < adapter.getCount(); position++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(position));
			if (adapter instanceof IconTabProvider) {
				tab.setCompoundDrawablesWithIntrinsicBounds(((IconTabProvider) adapter).getPageIconResId(position), 0, 0, 0);
			}
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 0, 24, 0);
			tab.setTextColor(textColor);
			tab.setTextSize(textSize);
			tab.setOnClickListener(new TabSwitchClick(this, position));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Unlike the library, where setting the colour restyles the existing tabs at once, this stub
	 * only stores it, so only tabs made by a later setViewPager call get it.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * This stub applies the size in sp through TextView.setTextSize, while the library applies it
	 * in pixels. Like the colour, it reaches only tabs made afterwards.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pager == null || tabsContainer.getChildCount() == 0) return;
		int height = getHeight();
		paint.setColor(dividerColor);
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), 12, tab.getRight(), height - 12, paint);
		}
		View current = tabsContainer.getChildAt(pager.getCurrentItem());
		paint.setColor(indicatorColor);
		canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
	}
}
