/*
 * Shows a cancelable dialog menu for one MusicSet and runs the action picked from it. newInstance
 * stores the set in the fragment arguments. onCreateView reads the set back into the musicSet
 * field and builds a three-column grid whose items depend only on the set's id. onItemClick closes
 * the dialog and dispatches on the tapped item's id to a MusicPlayService call, a follow-up dialog
 * or a share chooser. onItemClick relies on musicSet having been loaded by onCreateView.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.operation.MusicOperation;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import samsung.music.player.s8player.samsungplayer.R;

public final class MusicMenuFragment extends BaseDialogFragment implements OnItemClickListener
{
    /**
     * The set every action acts on; filled from the arguments in onCreateView and read by each
     * case in onItemClick.
     */
    private MusicSet musicSet;

    /**
     * A null set leaves the fragment without arguments, so onCreateView loads nothing.
     */
    public static MusicMenuFragment newInstance(MusicSet musicSet)
    {
        MusicMenuFragment musicMenuFragment = new MusicMenuFragment();
        if (musicSet != null)
        {
            Bundle bundle = new Bundle();
            // The key "set" must match the one read in onCreateView; the set travels as a
            // Serializable.
            bundle.putSerializable("set", musicSet);
            musicMenuFragment.setArguments(bundle);
        }
        return musicMenuFragment;
    }

    @Override
    protected final boolean isDialogCancelable()
    {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        String name;
        if (getArguments() != null)
        {
            // Fragment arguments are kept when the framework recreates the fragment, so reloading
            // the set here on every view creation restores it.
            musicSet = (MusicSet) getArguments().getSerializable("set");
        }
        View view = layoutInflater.inflate(R.layout.notification_action_tombstone, null);
        GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
        // Items are added in display order, and which ones appear depends only on the set's id.
        // For example, ids 3 and -5 each yield six items, filling two rows of three; id 1 yields
        // three (the two fixed items plus the share item); id 0 yields only the two fixed items.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MenuItem(R.string.TextAppearance_AppCompat_Light_SearchResult_Subtitle,
                R.drawable.tooltip_frame_light));
        arrayList.add(new MenuItem(R.string.TextAppearance_AppCompat_Light_SearchResult_Title,
                R.drawable.tooltip_frame_dark));
        if (musicSet.getId() > 1)
        {
            arrayList.add(new MenuItem(R.string.TextAppearance_AppCompat_Notification_Title,
                    R.drawable.notification_template_icon_low_bg));
        }
        // Ids -2 and -3 appear only in this test, so their menu has three items: the two fixed
        // ones and this one.
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() == -3
                || musicSet.getId() == -2)
        {
            arrayList.add(new MenuItem(R.string.TextAppearance_AppCompat_Inverse,
                    R.drawable.notification_tile_bg));
        }
        // This condition matches exactly the ids for which onItemClick builds a MusicOperation, so
        // tapping this item always opens MusicInfoDialog.
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() > 1)
        {
            arrayList.add(new MenuItem(R.string.TextAppearance_AppCompat_Tooltip,
                    R.drawable.notify_panel_notification_icon_bg));
        }
        // This test uses > 0 where the others use > 1, so id 1 also gets the share item.
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() > 0)
        {
            arrayList.add(new MenuItem(R.string.Base_V23_Theme_AppCompat_Light,
                    R.drawable.ic_menu_share));
        }
        if (musicSet.getId() > 1)
        {
            arrayList.add(new MenuItem(R.string.TextAppearance_AppCompat_Notification_Title_Media,
                    R.drawable.notification_template_icon_bg));
        }
        // The four listed negative ids get ClearQueueDialog.forCategory, while ids above 1 get
        // ClearQueueDialog.forPlaylist; the two items never appear together.
        if (musicSet.getId() == -5 || musicSet.getId() == -6 || musicSet.getId() == -4 || musicSet.getId() == -8)
        {
            arrayList.add(new MenuItem(R.string.Base_Widget_AppCompat_Button,
                    R.drawable.notification_template_icon_bg));
        }
        SetMenuAdapter musicMenuAdapter = new SetMenuAdapter(this, layoutInflater, arrayList);
        gridView.setNumColumns(3);
        gridView.setAdapter(musicMenuAdapter);
        gridView.setOnItemClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.music_menu_title);
        // For id -6 the name is treated as a path and only its last segment is shown, so
        // "a/b/Rock" displays as "Rock".
        if (musicSet.getId() == -6)
        {
            name = new File(musicSet.getName()).getName();
        } else
        {
            name = musicSet.getName();
        }
        textView.setText(name);
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Dismissing first closes the menu on every tap, including ids the switch ignores, before
        // any follow-up dialog or activity starts.
        dismiss();
        // Each item view carries its title resource as its id.
        switch (view.getId())
        {
        default:
            return;

        case R.string.TextAppearance_AppCompat_Light_SearchResult_Subtitle:
            MusicPlayService.playMusicSet(activity, musicSet, null);
            return;

        case R.string.TextAppearance_AppCompat_Light_SearchResult_Title:
            MusicPlayService.addMusicSet(activity, musicSet);
            return;

        case R.string.TextAppearance_AppCompat_Inverse:
            MusicSetDeleteDialog.newInstance(musicSet).show(getFragmentManager(), null);
            return;

        case R.string.TextAppearance_AppCompat_Tooltip:
            // Every branch builds the operation with 1, the set id and the name, and differs only
            // in where the name goes. Id -6 puts the path's last segment in title, id -4 puts the
            // name in album, and the rest put the name in title. Other ids leave the operation
            // null, and nothing is shown.
            MusicOperation musicoperation;
            if (musicSet.getId() == -5)
            {
                musicoperation = new MusicOperation(1, musicSet.getId(), musicSet.getName());
                musicoperation.title = musicSet.getName();
                musicoperation.album = "";
            } else
            if (musicSet.getId() == -6)
            {
                musicoperation = new MusicOperation(1, musicSet.getId(), musicSet.getName());
                musicoperation.title = (new File(musicSet.getName())).getName();
                musicoperation.album = "";
            } else
            if (musicSet.getId() == -4)
            {
                musicoperation = new MusicOperation(1, musicSet.getId(), musicSet.getName());
                musicoperation.title = "";
                musicoperation.album = musicSet.getName();
            } else
            if (musicSet.getId() == -8)
            {
                musicoperation = new MusicOperation(1, musicSet.getId(), musicSet.getName());
                musicoperation.title = musicSet.getName();
                musicoperation.album = "";
            } else
            if (musicSet.getId() > 1)
            {
                musicoperation = new MusicOperation(1, musicSet.getId(), musicSet.getName());
                musicoperation.title = musicSet.getName();
                musicoperation.album = "";
            } else
            {
                musicoperation = null;
            }
            if (musicoperation != null)
            {
                MusicInfoDialog.newInstance(musicoperation).show(getFragmentManager(), null);
                return;
            }
            break;

        case R.string.TextAppearance_AppCompat_Notification_Title:
            PlaylistEditDialog.newInstance(musicSet, null, 1).show(getFragmentManager(), null);
            return;

        case R.string.TextAppearance_AppCompat_Notification_Title_Media:
            ClearQueueDialog.forPlaylist(musicSet).show(getFragmentManager(), null);
            return;

        case R.string.Base_V23_Theme_AppCompat_Light:
            // The set's tracks are fetched here; an empty list shows a toast and sends nothing.
            ArrayList arraylist = EqualizerPresetStore.getInstance().getMusicList(musicSet);
            if (arraylist.isEmpty())
            {
                ToastUtil.show(activity, R.string.TextAppearance_AppCompat_Notification_Time);
                return;
            } else
            {
                ArrayList uris = new ArrayList();
                Music music;
                // Each track becomes its media-store content URI, in list order.
                for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); uris.add(StringUtil.getMusicUri(music.getId())))
                {
                    music = (Music) iterator.next();
                }

                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                intent.setType("audio/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try
                {
                    // The chooser title reuses the menu item's own string. Any exception from
                    // starting it is printed, and the tap then does nothing more.
                    activity.startActivity(Intent.createChooser(intent,
                            getString(R.string.Base_V23_Theme_AppCompat_Light)));
                    return;
                } catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                return;
            }

        case R.string.Base_Widget_AppCompat_Button:
            ClearQueueDialog.forCategory(musicSet).show(getFragmentManager(), null);
            return;
        }
    }
}
