/*
 * Builds one equal-width title per ViewPager page and draws a bar under the tab of the pager's
 * current item. setViewPager must be called before the bar can show. It replaces the old tabs,
 * wires each tab's click to select its page and registers the strip as a page listener, so a page
 * change redraws the bar. Only onPageSelected reacts, so the bar jumps to a page once it is
 * selected instead of following the swipe.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles for a ViewPager, with a line under the selected one; a tapped title shows
 * its page.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint();
	private ViewPager pager;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, and without this call the bar would never be
		// drawn.
		setWillNotDraw(false);
		paint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setTextColor(Color.WHITE);
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 shares the row equally among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(this);
		invalidate();
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pager != null && getChildCount() > 0) {
			View tab = getChildAt(pager.getCurrentItem());
			// The bar is one sixteenth of the strip height along its bottom edge, for example 3 px
			// on a 48 px strip.
			canvas.drawRect(tab.getLeft(), getHeight() - getHeight() / 16f, tab.getRight(), getHeight(), paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
