/*
 * show adds the view to the window manager once, and only when overlays are allowed; hide removes
 * it; update sets the text from the lyrics and a line index. The shown flag keeps adding and
 * removing paired, because the window manager throws on a view added twice or removed when not
 * added. A long press reaches the service only when the view's context implements DeskLrcListener.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;

/**
 * The desktop lyrics: the line now sung, in an overlay window above other apps. A long press on it
 * turns the desktop lyrics off.
 */
public class DeskLrcView extends TextView implements View.OnLongClickListener {
	private boolean shown;

	public DeskLrcView(Context context, LrcListener lyrics) {
		super(context);
		setTextSize(18);
		setTextColor(MyApplication.instance.skinStyle.color);
		setShadowLayer(4, 0, 0, 0xff000000);
		setGravity(Gravity.CENTER);
		// 8 dp in pixels, which is 24 at density 3.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setOnLongClickListener(this);
	}

	public void show(WindowManager windowManager) {
		// The overlay needs the user's grant to draw over other apps.
		if (!shown && (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(getContext()))) {
			// From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY.
			// FLAG_NOT_FOCUSABLE leaves keys and input focus with the app below.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26
							? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			// A sixth of the screen height below the top, which is 320 px on a 1920 px tall
			// screen.
			params.y = getResources().getDisplayMetrics().heightPixels / 6;
			windowManager.addView(this, params);
			shown = true;
		}
	}

	public void hide(WindowManager windowManager) {
		if (shown) {
			windowManager.removeView(this);
			shown = false;
		}
	}

	public void update(WindowManager windowManager, LrcListener lyrics, int index) {
		// Missing lyrics or an index out of range give empty text, so an index of -1 clears the
		// line.
		setText(lyrics != null && index >= 0 && index < lyrics.size() ? lyrics.getLine(index) : "");
	}

	@Override
	public boolean onLongClick(View v) {
		if (getContext() instanceof DeskLrcListener) {
			((DeskLrcListener) getContext()).disableDeskLrc();
		}
		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
