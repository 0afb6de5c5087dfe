/*
 * Builds and places an overflow popup whose entries open the equalizer or settings screens, ask to
 * exit, or open a view-as or sort-by submenu. The constructor configures the PopupWindow once.
 * showAt inflates fresh content through createContentView, records the anchor and shows the popup,
 * and onClick then dispatches on the tapped entry. menuType decides which optional entries appear
 * and which submenu opens. Submenus receive the anchorView saved by showAt, and the entries only
 * exist once showAt has run.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.common.ExitDialogHelper;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;

import samsung.music.player.s8player.samsungplayer.R;

public class MusicPopupMenu implements View.OnClickListener
{

    protected Activity activity;
    /**
     * Set by showAt and passed on to the view-as and sort-by submenus in onClick.
     */
    protected View anchorView;
    /**
     * Selects the optional entries and the submenu; the values tested are -4, -5 and -6.
     */
    protected int menuType;
    protected PopupWindow popupWindow;

    public MusicPopupMenu(Activity activity, int menuType)
    {
        this.activity = activity;
        this.menuType = menuType;
        popupWindow = new PopupWindow(activity);
        // Focusable so the popup takes key events such as back; together with the background and
        // outside-touch setting, a tap outside closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        popupWindow.setOutsideTouchable(true);
        // Fixed 170dp width, and the height wraps the content.
        popupWindow.setWidth(DisplayUtil.dpToPx(activity, 170F));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected final Drawable getArrowDrawable()
    {
        Drawable drawable = activity.getResources().getDrawable(
                R.drawable.ic_arrow_right_2);
        int i = DisplayUtil.dpToPx(activity, 14F);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set here: 14dp
        // tall and half that wide, e.g. 14 by 28 pixels at a density of 2.
        drawable.setBounds(0, 0, i / 2, i);
        return drawable;
    }

    protected View createContentView(Activity activity)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_album_more, null);
        view.findViewById(R.id.more_equalizer).setOnClickListener(this);
        view.findViewById(R.id.more_setting).setOnClickListener(this);
        view.findViewById(R.id.more_exit).setOnClickListener(this);
        TextView sortByView = (TextView) view.findViewById(R.id.more_sort_by);
        // Sort-by appears only for types -5 and -4, the two that onClick maps to a submenu;
        // view-as appears for every type except -6.
        if (menuType == -5 || menuType == -4)
        {
            sortByView.setCompoundDrawables(null, null, getArrowDrawable(), null);
            sortByView.setOnClickListener(this);
        } else
        {
            sortByView.setVisibility(View.GONE);
        }
        TextView viewAsView = (TextView) view.findViewById(R.id.more_view_as);
        if (menuType == -6)
        {
            viewAsView.setVisibility(View.GONE);
        } else
        {
            viewAsView.setCompoundDrawables(null, null, getArrowDrawable(), null);
            viewAsView.setOnClickListener(this);
        }
        return view;
    }

    /**
     * With Gravity.TOP|Gravity.RIGHT, x is a 5dp inset from the right edge and y an absolute
     * screen position. y is the anchor's top in portrait and its bottom in landscape.
     */
    public final void showAt(View view)
    {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // The content is inflated again on each call, so listeners and visibility always match the
        // current menuType.
        popupWindow.setContentView(createContentView(activity));
        anchorView = view;
        if (!ScreenUtil.isLandscape(activity))
        {
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dpToPx(activity, 5F), location[1]);
            return;
        } else
        {
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dpToPx(activity, 5F), view.getHeight() + location[1]);
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.more_equalizer:
            popupWindow.dismiss();
            activity.startActivity(new Intent(activity, ActivityEqualizer.class));
            return;

        case R.id.more_setting:
            popupWindow.dismiss();
            activity.startActivity(new Intent(activity, SettingActivity.class));
            return;

        case R.id.more_exit:
            popupWindow.dismiss();
            ExitDialogHelper.show(activity, new ExitCallback(this));
            return;

        case R.id.more_view_as:
            // In landscape the popup stays open beneath the submenu, and in portrait it closes
            // first. Either way, the submenu gets the tapped entry and the stored anchor.
            if (!ScreenUtil.isLandscape(activity))
            {
                popupWindow.dismiss();
            }
            (new ViewAsPopupMenu(activity, menuType)).show(view, anchorView);
            return;

        case R.id.more_sort_by:
            if (!ScreenUtil.isLandscape(activity))
            {
                popupWindow.dismiss();
            }
            if (menuType == -5)
            {
                (new SortBySongMenu(activity)).show(view, anchorView);
                return;
            }
            if (menuType == -4)
            {
                (new SortByAlbumMenu(activity)).show(view, anchorView);
                return;
            }
            // Any other type opens no submenu.
            break;
        }
    }
}
