/*
 * Builds the home screen: a list whose header holds banners for all songs, albums, artists, genres
 * and folders with their counts, and a playlist banner, followed by the playlists themselves.
 * onCreateView builds the header, picks a grid or a list layout by orientation, skins everything
 * and starts a load through SkinNotifier. loadData reads the counts and playlists from
 * EqualizerPresetStore, and onDataLoaded writes the counts into the banners and hands the
 * playlists to MainAdapter. The target type from the arguments chooses the skin source in
 * applySkin, and only type 0 enables clicks, dragging and action bar sizing. The skin field is
 * also read by MainItemHolder.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinEntry;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.SkinNotifier;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Skin in effect for this fragment; it starts as the application's skin and is replaced by
     * every applySkin call.
     */
    SkinStyle skin;
    /**
     * Read from the "target" argument; 0 is the interactive main screen, while 1 and 2 make
     * applySkin build its own skin.
     */
    int targetType;
    /**
     * Set once in onCreateView from the orientation; landscape means a 4-column grid.
     */
    boolean gridMode;
    private View localBanner;
    private View albumBanner;
    private View artistBanner;
    private View genreBanner;
    private View folderBanner;
    private View listBanner;
    private View titleBar;
    private View dividerView;
    private View contentView;
    private ImageView localImage;
    private ImageView localPlayButton;
    private ImageView albumImage;
    private ImageView artistImage;
    private ImageView genreImage;
    private ImageView folderImage;
    private ImageView playlistAddButton;
    private ImageView playlistEditButton;
    private TextView localNameView;
    private TextView albumNameView;
    private TextView artistNameView;
    private TextView genreNameView;
    private TextView folderNameView;
    private TextView listNameView;
    private TextView localCountView;
    private TextView albumCountView;
    private TextView artistCountView;
    private TextView genreCountView;
    private TextView folderCountView;
    /**
     * Created in onCreateView, so it stays null until then.
     */
    MainAdapter adapter;

    public MainFragment() {
        skin = MyApplication.instance.skinStyle;
        targetType = 0;
    }

    /**
     * View.post queues setText on the view's UI thread, so the caller's thread does not matter; a
     * null view is skipped.
     */
    private void setCountText(final TextView view, final String text) {
        if (view != null)
            view.post(new Runnable() {
                @Override
                public final void run() {
                    view.setText(text);
                }
            });
    }

    /**
     * Stores the type under "target"; onCreateView reads it back and uses 0 when the argument is
     * absent.
     */
    public static MainFragment newInstance(int type) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            targetType = getArguments().getInt("target", 0);
        }
        // The banners live in a separate header layout that is added to the adapter, so they
        // scroll together with the playlist rows.
        contentView = inflater.inflate(R.layout.select_dialog_multichoice_material, null);

        View headerView = inflater.inflate(R.layout.fragment_main_header, null);
        titleBar = contentView.findViewById(R.id.text);
        localBanner = headerView.findViewById(R.id.main_local_banner);
        localNameView = (TextView) localBanner.findViewById(R.id.main_local_name);
        localCountView = (TextView) localBanner.findViewById(R.id.main_local_count);
        localPlayButton = (ImageView) localBanner.findViewById(R.id.main_local_play);
        localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);

        albumBanner = headerView.findViewById(R.id.main_album_banner);
        albumNameView = (TextView) albumBanner.findViewById(R.id.main_album_name);
        albumCountView = (TextView) albumBanner.findViewById(R.id.main_album_count);
        albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);

        artistBanner = headerView.findViewById(R.id.main_artist_banner);
        artistNameView = (TextView) artistBanner.findViewById(R.id.main_artist_name);
        artistCountView = (TextView) artistBanner.findViewById(R.id.main_artist_count);
        artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);

        genreBanner = headerView.findViewById(R.id.main_genre_banner);
        genreNameView = (TextView) genreBanner.findViewById(R.id.main_genre_name);
        genreCountView = (TextView) genreBanner.findViewById(R.id.main_genre_count);
        genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);

        folderBanner = headerView.findViewById(R.id.main_folder_banner);
        folderNameView = (TextView) folderBanner.findViewById(R.id.main_folder_name);
        folderCountView = (TextView) folderBanner.findViewById(R.id.main_folder_count);
        folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);

        listBanner = headerView.findViewById(R.id.main_list_banner);
        listNameView = (TextView) listBanner.findViewById(R.id.main_list_name);
        playlistAddButton = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
        playlistEditButton = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);
        dividerView = headerView.findViewById(R.id.main_divider);

        MusicRecyclerView recyclerView = (MusicRecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(contentView.findViewById(R.id.layout_list_empty));

        adapter = new MainAdapter(this, inflater);

        // Orientation is read only here; for example, a 1920 px wide landscape screen gives 480 px
        // items in 4 columns, while portrait uses the image loader's default size in a vertical
        // list.
        gridMode = ScreenUtil.isLandscape(this.activity);
        if (gridMode) {
            adapter.setItemSize(ScreenUtil.getScreenWidth(this.activity) / 4);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        } else {
            adapter.setItemSize(MusicImageLoader.defaultSize);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // This call must come after the adapter is created, because applySkin ends by calling
        // adapter.notifyDataSetChanged.
        applySkin();

        // Only the regular main screen is interactive
        if (targetType == 0) {
            ((MainActivity) this.activity).setActionBarHeight(titleBar);
            contentView.findViewById(R.id.main_menu).setOnClickListener(this);
            contentView.findViewById(R.id.main_search).setOnClickListener(this);
            playlistAddButton.setOnClickListener(this);
            listBanner.setOnClickListener(this);
            folderBanner.setOnClickListener(this);
            genreBanner.setOnClickListener(this);
            artistBanner.setOnClickListener(this);
            albumBanner.setOnClickListener(this);
            localPlayButton.setOnClickListener(this);
            localBanner.setOnClickListener(this);
            // Drag events go through MainItemTouchListener; MainItemHolder implements the
            // Draggable hooks that recolour a row while it is dragged.
            ItemTouchCallback itemTouchCallback = new ItemTouchCallback(new MainItemTouchListener(this));
            new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView);
        }
        // Starts the load of counts and playlists; refreshData repeats this same call.
        SkinNotifier.loadData(this);
        return contentView;
    }

    @Override
    protected final void onDataLoaded(Object object) {
        // Each count is shown in brackets; for example, 42 gives "(42)".
        MainCounts data = (MainCounts) object;
        setCountText(localCountView, "(" + data.localCount + ")");
        setCountText(artistCountView, "(" + data.artistCount + ")");
        setCountText(albumCountView, "(" + data.albumCount + ")");
        setCountText(genreCountView, "(" + data.genreCount + ")");
        setCountText(folderCountView, "(" + data.folderCount + ")");
        // The null check covers a result that arrives before onCreateView has created the adapter.
        if (adapter != null)
            adapter.setData(data.playlists);
    }

    @Override
    public final void refreshData() {
        SkinNotifier.loadData(this);
    }

    @Override
    protected final Object loadData() {
        // The negative codes select which kind of set to count; the album, artist and genre codes
        // are the same ones the banners pass to MusicSetDetailFragment in onClick.
        MainCounts data = new MainCounts();
        data.localCount = EqualizerPresetStore.getInstance().getMusicSetCount(-1);
        data.artistCount = EqualizerPresetStore.getInstance().getMusicSetCount(-4);
        data.albumCount = EqualizerPresetStore.getInstance().getMusicSetCount(-5);
        data.folderCount = EqualizerPresetStore.getInstance().getMusicSetCount(-6);
        data.genreCount = EqualizerPresetStore.getInstance().getMusicSetCount(-8);
        // These playlists become the rows shown below the header.
        data.playlists = EqualizerPresetStore.getInstance().getPlaylists(true);
        return data;
    }

    @Override
    public final void applySkin() {
        SkinStyle newSkin;
        // Targets 1 and 2 build their own skin instead of using the application's one
        if (targetType == 1) {
            newSkin = new SkinStyle();
            newSkin.color = SkinManager.getThemeColor(activity);
        } else if (targetType == 2) {
            newSkin = new SkinStyle();
            newSkin.color = SkinManager.getCustomColor(activity);
            // For target 2 the background is taken from the first match: the application skin's
            // background when that skin is not in day mode; otherwise the previous skin's
            // background when that one is not in day mode; otherwise a drawable loaded for the
            // current image skin. On the first call skin still holds the application skin, so a
            // day-mode application skin leads to the third branch.
            if (!MyApplication.instance.skinStyle.isDayMode()) {
                newSkin.background = MyApplication.instance.skinStyle.background;
            } else if (skin != null && !skin.isDayMode()) {
                newSkin.background = skin.background;
            } else {
                SkinEntry skinEntry = SkinManager.getCurrentImageSkin(activity);
                newSkin.background = SkinManager.loadSkinDrawable(activity, skinEntry);
            }
        } else {
            newSkin = MyApplication.instance.skinStyle;
        }
        // Everything below, and MainItemHolder.onItemClear, read this field, so it must be
        // assigned first.
        skin = newSkin;
        // Day mode gets an opaque light background; any other mode makes the content view
        // transparent.
        if (skin.isDayMode()) {
            contentView.setBackgroundColor(0xfff1f1f1);
        } else {
            contentView.setBackgroundColor(Color.TRANSPARENT);
        }

        titleBar.setBackgroundColor(skin.getTintColor());

        ViewUtil.setBackground(localBanner, skin.getDivider());
        ViewUtil.setBackground(albumBanner, skin.getDivider());
        ViewUtil.setBackground(artistBanner, skin.getDivider());
        ViewUtil.setBackground(genreBanner, skin.getDivider());
        ViewUtil.setBackground(folderBanner, skin.getDivider());
        ViewUtil.setBackground(listBanner, skin.getDivider());

        // Only the four category icons get the skin's colour filter; the local image and the
        // buttons are swapped by resource further down.
        albumImage.setColorFilter(skin.getColorFilter());
        artistImage.setColorFilter(skin.getColorFilter());
        genreImage.setColorFilter(skin.getColorFilter());
        folderImage.setColorFilter(skin.getColorFilter());

        localNameView.setTextColor(skin.getHintColor());
        albumNameView.setTextColor(skin.getHintColor());
        artistNameView.setTextColor(skin.getHintColor());
        genreNameView.setTextColor(skin.getHintColor());
        folderNameView.setTextColor(skin.getHintColor());
        listNameView.setTextColor(skin.getHintColor());

        localCountView.setTextColor(skin.getSecondaryColor());
        albumCountView.setTextColor(skin.getSecondaryColor());
        artistCountView.setTextColor(skin.getSecondaryColor());
        genreCountView.setTextColor(skin.getSecondaryColor());
        folderCountView.setTextColor(skin.getSecondaryColor());

        // These icons switch between two resources according to day mode instead of being tinted.
        localImage.setImageResource(skin.isDayMode() ? R.drawable.notification_bg_low_pressed : R.drawable.notification_bg_normal);
        localPlayButton.setImageResource(skin.isDayMode() ? R.drawable.notification_bg_normal_pressed : R.drawable.notification_icon_background);
        dividerView.setBackgroundColor(skin.getDividerColor());
        playlistAddButton.setImageResource(skin.isDayMode() ? R.drawable.ic_list_add : R.drawable.notification_action_background);
        playlistEditButton.setImageResource(skin.isDayMode() ? R.drawable.notification_bg : R.drawable.notification_bg_low);
        // Rows that are already bound are redrawn so they pick up the new skin.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View view) {
        // Only type 0 registers this listener, so the other target types never reach this switch.
        switch (view.getId()) {
            case R.id.main_menu:
                ((MainActivity) activity).openMenu();
                break;
            case R.id.main_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            // Both all-songs cases build the set afresh on each click; the banner opens its
            // screen, while the play button starts playback without opening one.
            case R.id.main_local_banner:
                ((MainActivity) activity).showFragment(MusicSetFragment.newInstance(PlaylistUtil.createAllSongs(activity)));
                break;
            case R.id.main_local_play:
                MusicPlayService.playMusicSet(activity, PlaylistUtil.createAllSongs(activity), null);
                break;
            // The album, artist and genre banners share MusicSetDetailFragment and are told apart
            // by the codes that loadData also counts with.
            case R.id.main_album_banner:
                ((MainActivity) activity).showFragment(MusicSetDetailFragment.newInstance(-5));
                break;
            case R.id.main_artist_banner:
                ((MainActivity) activity).showFragment(MusicSetDetailFragment.newInstance(-4));
                break;
            case R.id.main_genre_banner:
                ((MainActivity) activity).showFragment(MusicSetDetailFragment.newInstance(-8));
                break;
            case R.id.main_folder_banner:
                ((MainActivity) activity).showFragment(new FolderListFragment());
                break;
            case R.id.main_list_banner:
                ((MainActivity) activity).showFragment(new PlaylistFragment());
                break;
            case R.id.main_playlist_add:
                PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
                break;
        }
    }
}
