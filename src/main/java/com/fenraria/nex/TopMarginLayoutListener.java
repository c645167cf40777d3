/*
 * On every global layout, keeps a view inside a FrameLayout between fixed top and bottom margins.
 * A taller view has its height clamped to the space left; a shorter view is centred vertically in
 * that space.
 */
package com.fenraria.nex;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class TopMarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View view;
	private final int topMargin;
	private final int bottomMargin;

	TopMarginLayoutListener(View view, int topMargin, int bottomMargin) {
		this.view = view;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
	}

	@Override
	public void onGlobalLayout() {
		int newTopMargin;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
		int oldTopMargin = lp.topMargin, oldHeight = lp.height;

		// 가용한공간: screenHeight - (topMargin + bottomMargin)
		int availableHeight = NexApp.screenHeight - (this.topMargin + bottomMargin);
		// For example, a screenHeight of 800 with margins of 50 and 100 leaves 650. A 700 px view
		// then becomes 650 high at top margin 50.
		if(view.getHeight() > availableHeight) { // 가용한 공간으로 제한한다.
			lp.height = availableHeight;
			lp.topMargin = topMargin;
		} else { // 센터링 시키자.
			int extra = availableHeight - view.getHeight();
			// With the same numbers, a 400 px view leaves 250 extra, so topMargin becomes 50 + 125
			// = 175. The height is not changed in this branch.
			newTopMargin = topMargin + (extra / 2);
			lp.topMargin = newTopMargin;
		}

		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// Applied only when changed: setLayoutParams lays out again, which calls this again.
		if(lp.topMargin != oldTopMargin || lp.height != oldHeight) view.setLayoutParams(lp);
	}

}
