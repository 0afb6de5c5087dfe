/*
 * Offers select and delete actions for one skin in a cancelable dialog. newInstance packs the
 * skin's type and path into arguments. onCreateView copies them into the skin field and hides
 * delete for type 0. onClick applies or deletes that skin through SkinManager, then calls
 * MyApplication.skinNotifier.notifySkinChanged.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinEntry;
import com.prisario.music.model.skin.SkinManager;

import samsung.music.player.s8player.samsungplayer.R;

public final class SkinOptionFragment extends BaseDialogFragment implements View.OnClickListener
{

    private SkinEntry skin;

    public SkinOptionFragment()
    {
        // An empty entry is created up front so that onCreateView can fill its fields in place.
        skin = new SkinEntry();
    }

    /**
     * Only type and path are carried over, and skinentry must not be null.
     */
    public static SkinOptionFragment newInstance(SkinEntry skinentry)
    {
        SkinOptionFragment skinoptionfragment = new SkinOptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", skinentry.type);
        bundle.putString("url", skinentry.path);
        skinoptionfragment.setArguments(bundle);
        return skinoptionfragment;
    }

    @Override
    protected final boolean isDialogCancelable()
    {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if (getArguments() != null)
        {
            // 10 is used only when the arguments lack "type", which newInstance always sets.
            skin.type = getArguments().getInt("type", 10);
            skin.path = getArguments().getString("url");
        }
        View view = layoutinflater.inflate(R.layout.notification_media_action, null);
        view.findViewById(R.id.skin_select).setOnClickListener(this);
        // Type 0 hides both the delete entry and its divider, leaving select as the only action.
        // Any other type, including the default 10, shows delete.
        if (skin.type == 0)
        {
            view.findViewById(R.id.skin_delete).setVisibility(android.view.View.GONE);
            view.findViewById(R.id.skin_divider).setVisibility(android.view.View.GONE);
        } else
        {
            view.findViewById(R.id.skin_delete).setOnClickListener(this);
        }
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onClick(View view)
    {
        // The dialog closes on every tap, before the skin is changed.
        dismiss();
        if (view.getId() == R.id.skin_select)
        {
            SkinManager.setCurrentImageSkin(activity, skin);
            // Selecting stores the entry as the current image skin and sets the skin type to 1
            // before listeners are notified.
            SkinManager.setSkinType(activity, 1);
            MyApplication.skinNotifier.notifySkinChanged();
            return;
        }
        if (view.getId() == R.id.skin_delete)
        {
            SkinManager.deleteSkin(activity, skin);
            MyApplication.skinNotifier.notifySkinChanged();
            return;
        } else
        {
            return;
        }
    }
}
