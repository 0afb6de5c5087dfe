/*
 * Shows the playlist page: a header with three fixed banners and a heading row for the user's
 * playlists, above a list of those playlists that can be reordered by dragging. refreshData passes
 * the fragment to SkinNotifier.loadData. loadData builds a PlaylistHeaderData with three song
 * counts and the playlists, all read from EqualizerPresetStore. onDataLoaded writes those into the
 * header and the adapter. applySkin recolors every header view from the current app skin and asks
 * the list to rebind. Clicks open a fixed banner's list page or its menu, the new-playlist dialog,
 * or search.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinNotifier;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

public final class PlaylistFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Built once in onCreateView as a space followed by a string resource. Every count line is the
     * number followed by it.
     */
    String suffix;
    private ImageView recentAddMenu;
    private TextView recentAddTitle;
    private TextView recentAddArtist;
    private ImageView recentPlayMenu;
    private TextView recentPlayTitle;
    TextView recentPlayArtist;
    private ImageView favouriteMenu;
    private TextView favouriteTitle;
    private TextView favouriteArtist;
    private TextView mainListName;
    private TextView mainListArtist;
    SortableSongAdapter playlistAdapter;
    private View headerView;
    private ImageView playlistAddButton;
    private View mainListBanner;
    private View recentAddBanner;
    private View recentPlayBanner;
    private View favouriteBanner;
    private ImageView recentPlayImage;
    private ImageView recentAddImage;
    private ImageView favouriteImage;
    private View recentPlaySplit;
    private View recentAddSplit;
    private View favouriteSplit;
    private View mainDivider;

    /**
     * Starts as the app skin and is set again in applySkin. PlaylistHolder reads its colors from
     * here when a row is created.
     */
    SkinStyle skin = MyApplication.instance.skinStyle;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Built before any data arrives, because onDataLoaded appends it to each count line.
        suffix = new StringBuilder(" ").append(activity.getString(
                R.string.Base_TextAppearance_AppCompat_Small)).toString();
        View view = inflater.inflate(R.layout.fragment_playlist, null);
        // The header is inflated on its own and given to the adapter by addHeaderView, so its
        // views are looked up on header, not on view.
        View header = inflater.inflate(R.layout.fragment_playlist_header, null);
        this.recentPlayBanner = header.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
        this.recentPlayTitle = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
        this.recentPlayArtist = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        this.recentPlayMenu = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // Each banner has its own music_item_splite view, so the same id is searched inside each
        // banner rather than on header, where it would match only one of them.
        this.recentPlaySplit = this.recentPlayBanner.findViewById(R.id.music_item_splite);
        this.recentPlayMenu.setOnClickListener(this);
        this.recentPlayBanner.setOnClickListener(this);

        this.recentAddBanner = header.findViewById(R.id.list_recent_add_banner);
        this.recentAddImage = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_title);
        this.recentAddArtist = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
        this.recentAddSplit = this.recentAddBanner.findViewById(R.id.music_item_splite);
        this.recentAddMenu.setOnClickListener(this);
        this.recentAddBanner.setOnClickListener(this);

        this.favouriteBanner = header.findViewById(R.id.list_favourite_banner);
        this.favouriteImage = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_title);
        this.favouriteArtist = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_menu);
        this.favouriteSplit = this.favouriteBanner.findViewById(R.id.music_item_splite);
        this.favouriteMenu.setOnClickListener(this);
        this.favouriteBanner.setOnClickListener(this);

        this.mainListBanner = header.findViewById(R.id.main_list_banner);
        this.mainListName = (TextView) this.mainListBanner.findViewById(R.id.main_list_name);
        this.mainListArtist = (TextView) this.mainListBanner.findViewById(R.id.main_list_artist);
        this.playlistAddButton = (ImageView) this.mainListBanner.findViewById(R.id.main_playlist_add);
        this.mainDivider = header.findViewById(R.id.main_divider);
        this.playlistAddButton.setOnClickListener(this);
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.playlistAdapter = new SortableSongAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        this.playlistAdapter.addHeaderView(header);
        recyclerView.setAdapter(this.playlistAdapter);
        // Moves go to a PlaylistDragListener made with this fragment. Unlike the queue page,
        // disableLongPressDrag is not called here.
        ItemTouchCallback callback = new ItemTouchCallback(new PlaylistDragListener(this));
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // headerView is the page's top bar with the search bar, not the list header.
        this.headerView = view.findViewById(R.id.text);
        this.headerView.findViewById(R.id.search_bar).setOnClickListener(this);

        ((MainActivity) activity).setActionBarHeight(this.headerView);
        // Both calls use the view fields found above, so they run only after every lookup is done.
        refreshData();
        applySkin();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // The refresh runs through PlaylistRefreshTask, posted 500 ms later on a header view. The
        // null check skips it while onCreateView has not yet found that view.
        super.onMusicChanged(music);
        if (this.recentPlayArtist != null) {
            this.recentPlayArtist.postDelayed(new PlaylistRefreshTask(this), 500L);
        }
    }

    @Override
    public final void refreshData() {
        SkinNotifier.loadData(this);
    }

    @Override
    protected final Object loadData() {
        // Gathers everything the header and the list need into one object: the song counts for
        // three fixed ids (-3, -2, 1) and the playlists from getPlaylists(false).
        PlaylistHeaderData data = new PlaylistHeaderData();
        data.recentAddCount = EqualizerPresetStore.getInstance().getMusicCount(-3);
        data.recentPlayCount = EqualizerPresetStore.getInstance().getMusicCount(-2);
        data.favouriteCount = EqualizerPresetStore.getInstance().getMusicCount(1);
        data.musicSets = EqualizerPresetStore.getInstance().getPlaylists(false);
        return data;
    }

    @Override
    protected final void onDataLoaded(Object arg) {
        PlaylistHeaderData data = (PlaylistHeaderData) arg;
        // A result that arrives before the views exist is dropped. playlistAdapter is checked on
        // behalf of all the view fields, since onCreateView sets them together.
        if (this.playlistAdapter == null) {
            return;
        }
        // Each count line is the number followed by the suffix, for example 12, then a space, then
        // the resource text.
        this.recentAddArtist.setText(new StringBuilder(String.valueOf(data.recentAddCount)).append(this.suffix).toString());
        this.recentPlayArtist.setText(new StringBuilder(String.valueOf(data.recentPlayCount)).append(this.suffix).toString());
        this.favouriteArtist.setText(new StringBuilder(String.valueOf(data.favouriteCount)).append(this.suffix).toString());
        this.playlistAdapter.setPlaylists(data.musicSets);
        // The heading reads the adapter's count after setPlaylists, so 3 playlists show " ( 3 )".
        this.mainListArtist.setText(new StringBuilder(" ( ").append(this.playlistAdapter.getDataCount()).append(" )").toString());
    }

    @Override
    public final void applySkin() {
        // Reads the app skin again, so a skin change reaches this page and any holders created
        // after it.
        this.skin = MyApplication.instance.skinStyle;
        int color = this.skin.getTintColor();
        this.headerView.setBackgroundColor(color);
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getDivider());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getDivider());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getDivider());
        this.mainListBanner.setBackgroundColor(this.skin.getTextColor());
        this.recentAddTitle.setTextColor(this.skin.getHintColor());
        this.recentPlayTitle.setTextColor(this.skin.getHintColor());
        this.favouriteTitle.setTextColor(this.skin.getHintColor());
        this.mainListName.setTextColor(this.skin.getHintColor());
        this.mainListArtist.setTextColor(this.skin.getHintColor());
        this.recentAddArtist.setTextColor(this.skin.getSecondaryColor());
        this.recentPlayArtist.setTextColor(this.skin.getSecondaryColor());
        this.favouriteArtist.setTextColor(this.skin.getSecondaryColor());
        this.recentAddSplit.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlaySplit.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteSplit.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());

        // Each menu icon and banner image picks its day or night drawable from isDayMode.
        this.recentAddMenu.setImageResource(this.skin.isDayMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isDayMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.favouriteMenu.setImageResource(this.skin.isDayMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.playlistAddButton.setImageResource(this.skin.isDayMode() ? R.drawable.ic_list_add : R.drawable.notification_action_background);

        this.recentPlayImage.setImageResource(this.skin.isDayMode() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
        this.recentAddImage.setImageResource(this.skin.isDayMode() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isDayMode() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night);

        // After the header is recolored, the list is asked to bind all its rows again.
        this.playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_playlist_add:
                PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
                break;
            case R.id.list_recent_play_banner:
                ((MainActivity) this.activity).showFragment(MusicSetFragment.newInstance(PlaylistUtil.createRecentlyPlayed(activity)));
                break;
            case R.id.list_recent_play_menu:
                MusicMenuFragment.newInstance(PlaylistUtil.createRecentlyPlayed(activity)).show(getFragmentManager(), null);
                break;
            case R.id.list_recent_add_banner:
                ((MainActivity) this.activity).showFragment(MusicSetFragment.newInstance(PlaylistUtil.createRecentlyAdded(activity)));
                break;
            case R.id.list_recent_add_menu:
                MusicMenuFragment.newInstance(PlaylistUtil.createRecentlyAdded(activity)).show(getFragmentManager(), null);
                break;
            case R.id.list_favourite_banner:
                ((MainActivity) this.activity).showFragment(MusicSetFragment.newInstance(PlaylistUtil.createDefault(activity)));
                break;
            case R.id.list_favourite_menu:
                MusicMenuFragment.newInstance(PlaylistUtil.createDefault(activity)).show(getFragmentManager(), null);
                break;
            case R.id.search_bar:
                openSearch();
                break;
            default:
                break;
        }
    }

    private void openSearch() {
        ((MainActivity) activity).showFragment(SearchFragment.newInstance());
    }

}
