/*
 * Detects the soft keyboard by checking the visible window height of the activity's root content
 * view on every global layout. The first nonzero height becomes the full height. A later change
 * reports the keyboard shown, with the shortfall in pixels, when the height is below the full
 * height, and hidden otherwise. Changes made before setListener are tracked but not reported.
 */
package com.meltara.plugin.information.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Function: 键盘改变监听器
 */

public class KeyboardVisibilityWatcher {
	private boolean keyboardShown;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			checkKeyboardVisibility();
		}
	};
	private View contentView;

	private int lastHeight;
	private int fullHeight;
	private Listener listener;

	public KeyboardVisibilityWatcher(Activity activity) {
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		this.contentView = contentView.getChildAt(0);
		checkKeyboardVisibility();
		this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	private void checkKeyboardVisibility() {
		if (null != contentView) {
			Rect r = new Rect();
			contentView.getWindowVisibleDisplayFrame(r);
			int currentHeight = r.height();
			// A zero height means nothing has been measured yet, so seeding waits for a real
			// height. Example: full height 1920 and current 1100 reports onKeyboardShown(820).
			if (lastHeight == 0) {
				lastHeight = fullHeight = currentHeight;
			} else if (lastHeight != currentHeight) {
				lastHeight = currentHeight;
				keyboardShown = lastHeight < fullHeight;
				if (keyboardShown) {
					int keyboardSize = Math.abs(lastHeight - fullHeight);
					if (null != listener) {
						listener.onKeyboardShown(keyboardSize);
					}
				} else {
					if (null != listener) {
						listener.onKeyboardHidden();
					}
				}
			}

		}
	}

	public interface Listener {
		void onKeyboardShown(int size);

		void onKeyboardHidden();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
