/*
 * Turns a theme colour and an optional background into the colours and drawables the UI uses. A
 * null background means day mode, and most getters branch on that through isDayMode. The theme
 * colour drives the tinted check marks, the pressed background, the progress fill and the colour
 * filter. Each drawable getter builds a new object on every call, so callers never share drawable
 * state.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;

import com.lb.library.DisplayUtil;
import com.lb.library.SelectorUtil;

import samsung.music.player.s8player.samsungplayer.R;

public final class SkinStyle {
	public Drawable background;
	public int color;

	// Draws the resource bitmap through a colour filter so it takes the given colour.
	private static Drawable tintDrawable(Context context, int id, int color) {
		Bitmap dstbmp = null;
		try {
			Bitmap srcbmp = BitmapFactory.decodeResource(context.getResources(),
					id);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			// LightingColorFilter multiplies each RGB channel by the matching channel of color and
			// then adds 1 to blue only; for example, a white pixel under 0xff2196f3 becomes
			// 0xff2196f4.
			p.setColorFilter(new LightingColorFilter(color, 1));
			// The output is sized from the decoded source, so if decoding yields null the call
			// throws, the catch logs it and dstbmp stays null.
			dstbmp = Bitmap.createBitmap(srcbmp.getWidth(), srcbmp.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dstbmp);
			canvas.drawBitmap(srcbmp, 0, 0, p);
			if (srcbmp != null && srcbmp != dstbmp) {
				srcbmp.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Built even when the try block failed, so the caller still gets a drawable, possibly
		// wrapping a null bitmap.
		return new BitmapDrawable(context.getResources(), dstbmp);
	}

	/**
	 * Maps a set id to a thumbnail: -1, -5, -4, -6, -8 and 1 each have their own icon, and any
	 * other id gets the generic list icon. The grid flag only changes the result for -5, -4, -8, 1
	 * and the fallback. Night mode picks the _night variant.
	 */
	public final int getIconRes(int id, boolean grid) {
		if (id == -1) {
			return isDayMode() ? R.drawable.th_music : R.drawable.th_music_night;
		}
		if (id == -5) {
			if (grid) {
				return isDayMode() ? R.drawable.th_album_grid : R.drawable.th_album_grid_night;
			}
			return  isDayMode() ? R.drawable.th_album : R.drawable.th_album_night;
		}
		if (id == -4) {
			if (grid) {
				return isDayMode() ? R.drawable.th_artist_grid : R.drawable.th_artist_grid_night;
			}
			return isDayMode() ? R.drawable.th_artist : R.drawable.th_artist_night;
		}
		if (id == -6) {
			return isDayMode() ? R.drawable.th_folder : R.drawable.th_folder_night;
		}
		if (id == -8) {
			if (grid) {
				return isDayMode() ? R.drawable.th_genres_grid : R.drawable.th_genres_grid_night;
			}
			return isDayMode() ? R.drawable.th_genres : R.drawable.th_genres_night;
		}

		if (id == 1) {
			if (grid) {
				return isDayMode() ? R.drawable.ic_favourite_grid : R.drawable.ic_favourite_grid_night;
			}
			return isDayMode() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night;
		}

		return grid?isDayMode()?R.drawable.th_grid_list : R.drawable.th_grid_list_night
				:isDayMode()?R.drawable.th_list : R.drawable.th_list_night;
	}

	/**
	 * Same filter as tintDrawable uses, so views tinted through this filter match the tinted check
	 * marks.
	 */
	public final ColorFilter getColorFilter() {
		return new LightingColorFilter(color, 1);
	}

	public final Drawable getRoundFill(Context context) {
		int p = DisplayUtil.dp2px(context, 8.0F);
		// Eight values give an x and y radius for each of the four corners, all 8dp.
		float[] array = new float[] { p, p, p, p, p, p, p, p };
		RoundRectShape roundRect = new RoundRectShape(array, null, null);
		ShapeDrawable shape = new ShapeDrawable(roundRect);
		shape.getPaint().setColor(getTextColor());
		shape.getPaint().setStyle(Paint.Style.FILL);
		return shape;
	}

	public final int getTextColor() {
		// In night mode this is white at alpha 0x0d, about 5% opaque, so the fill is only faintly
		// visible over the background.
		return isDayMode() ? Color.WHITE : 0x0dffffff;
	}

	public final int getTintColor() {
		return isDayMode() ? color : 0x4d000000;
	}

	public final Drawable getPressedBackground(Context context) {
		int p = DisplayUtil.dp2px(context, 8.0F);
		float[] array = new float[] { p, p, p, p, p, p, p, p };
		RoundRectShape roundRect = new RoundRectShape(array, null, null);
		ShapeDrawable shape = new ShapeDrawable(roundRect);
		int tb = DisplayUtil.dp2px(context, 10.0F);
		// Horizontal padding is twice the vertical; at a density of 2, tb is 20px and lr is 40px.
		int lr = tb * 2;
		shape.setPadding(lr, tb, lr, tb);
		shape.getPaint().setColor(color);
		shape.getPaint().setStyle(Paint.Style.FILL);

		ShapeDrawable shapePress = new ShapeDrawable(roundRect);
		shapePress.setPadding(lr, tb, lr, tb);
		shapePress.getPaint().setColor(color);
		// setAlpha comes after setColor, so it replaces the colour's own alpha with 128, about
		// half opacity.
		shapePress.getPaint().setAlpha(128);
		shapePress.getPaint().setStyle(Paint.Style.FILL);

		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first entry whose state set matches, so the pressed entry is
		// added before the normal one.
		selector.addState(SelectorUtil.STATE_PRESSED, shapePress);
		selector.addState(SelectorUtil.STATE_NORMAL, shape);
		selector.setState(SelectorUtil.STATE_NORMAL);
		return selector;
	}

	public final Drawable getDivider() {
		return isDayMode() ? SelectorUtil.createColorSelector(Color.WHITE, 0x0d000000)
				: SelectorUtil.createColorSelector(0x0dffffff, 0x0d000000);
	}

	public final boolean isDayMode() {
		// A style's mode depends only on whether it has a background drawable; the colour plays no
		// part.
		return background == null;
	}

	public final Drawable getCheckBox(Context context) {
		StateListDrawable selector = new StateListDrawable();
		Drawable children_checked = tintDrawable(context,
				R.drawable.ic_rect_checked, color);
		Drawable children_unchecked = context.getResources().getDrawable(
				isDayMode() ? R.drawable.ic_rect_unchecked
						: R.drawable.ic_rect_unchecked_w);
		selector.addState(SelectorUtil.STATE_CHECKED, children_checked);
		selector.addState(SelectorUtil.STATE_NORMAL, children_unchecked);
		selector.setState(SelectorUtil.STATE_NORMAL);
		return selector;
	}

	public final int getDividerColor() {
		return isDayMode() ? 0x1a000000 : 0x1affffff;
	}
	
	public final int getHintColor() {
		return isDayMode() ? 0xff333333 : 0xffffffff;
	}

	public final Drawable getRadioButton(Context context) {
		StateListDrawable selector = new StateListDrawable();
		Drawable children_checked = tintDrawable(context,
				R.drawable.abc_tab_indicator_mtrl_alpha,
				color);
		Drawable children_unchecked = context.getResources().getDrawable(
				isDayMode() ? R.drawable.ic_circle_unchecked
						: R.drawable.ic_circle_unchecked_w);
		selector.addState(SelectorUtil.STATE_CHECKED, children_checked);
		selector.addState(SelectorUtil.STATE_NORMAL, children_unchecked);
		selector.setState(SelectorUtil.STATE_NORMAL);
		return selector;
	}

	public final int getSecondaryColor() {
		return isDayMode() ? 0xff787878 : 0x80ffffff;
	}

	public final Drawable getCheckBoxWithAlpha(Context context) {
		StateListDrawable selector = new StateListDrawable();
		Drawable children_checkable = tintDrawable(context,
				R.drawable.ic_rect_checked, 0xcccccccc);
		Drawable children_checked = tintDrawable(context,
				R.drawable.ic_rect_checked, color);
		Drawable children_unchecked = context.getResources().getDrawable(
				isDayMode() ? R.drawable.ic_rect_unchecked
						: R.drawable.ic_rect_unchecked_w);
		selector.addState(SelectorUtil.STATE_CHECKABLE, children_checkable);
		selector.addState(SelectorUtil.STATE_CHECKED, children_checked);
		selector.addState(SelectorUtil.STATE_NORMAL, children_unchecked);
		selector.setState(SelectorUtil.STATE_NORMAL);
		return selector;
	}

	public final Drawable getCheckBoxSimple(Context context) {
		StateListDrawable selector = new StateListDrawable();
		// Unlike getCheckBox, the checked mark is not tinted and keeps the resource's own colours.
		Drawable children_checked = context.getResources().getDrawable(
				R.drawable.ic_rect_checked);
		Drawable children_unchecked = context.getResources().getDrawable(
				isDayMode() ? R.drawable.ic_rect_unchecked
						: R.drawable.ic_rect_unchecked_w);
		selector.addState(SelectorUtil.STATE_CHECKED, children_checked);
		selector.addState(SelectorUtil.STATE_NORMAL, children_unchecked);
		selector.setState(SelectorUtil.STATE_NORMAL);
		return selector;
	}

	public final Drawable getProgressDrawable() {
		Drawable progressBg = new ColorDrawable(isDayMode() ? 0x29000000
				: 0x1affffff);

		Drawable primary = new ColorDrawable(color);
		// A ClipDrawable shows a share of its width set by its level, growing from the left as the
		// ProgressBar raises the level.
		Drawable progress = new ClipDrawable(primary, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);

		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
				progressBg, progress });
		// ProgressBar finds its layers by these ids, so the track and the fill must carry them.
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.progress);

		return layerDrawable;
	}

	public final SkinStyle copy() {
		SkinStyle skinstyle = new SkinStyle();
		skinstyle.color = color;
		// A copy always gets a non-null background, so isDayMode is false on every copy whatever
		// the source was.
		skinstyle.background = new ColorDrawable(color);
		return skinstyle;
	}
}
