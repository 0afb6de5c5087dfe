/*
 * Shows the lyrics of one song and keeps them in step with playback. onCreateView reads the song
 * from the arguments, or from the saved state when the fragment is re-created. It then loads that
 * song's lyrics through LrcLoader, seeks to the player's current position and sizes the lyrics
 * view by the large-lyrics setting. onSaveInstanceState stores the same song under the "music" key
 * so the next onCreateView can read it back. Progress updates move the lyrics only while this song
 * is the queue's current one, and a tap on the lyrics asks the parent PlayContentFragment to
 * switch modes.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.SettingManager;
import com.lb.library.DensityUtil;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * The song is set only in onCreateView, so an instance keeps showing the same song even when the
 * queue moves on.
 */
public final class LyricsFragment extends BaseFragment implements View.OnClickListener {

    private View searchView;
    private Music music;
    private LrcView lrcView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_lrc, null);

        searchView = view.findViewById(R.id.play_lrc_search);
        lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
        searchView.setOnClickListener(this);

        lrcView.setOnClickListener(this);
        lrcView.setHighlightColor(MyApplication.instance.skinStyle.color);
        if (savedInstanceState == null) {
            // On a first creation the arguments must carry a Music under "music"; getArguments()
            // returning null would throw here.
            music = (Music) getArguments().getSerializable("music");
        } else {
            music = (Music) savedInstanceState.getSerializable("music");
        }
        refreshLyrics();
        // Starts at the playing position, also while paused, instead of waiting for the next one.
        onProgressChanged(MyApplication.instance.getPlayer().getCurrentPosition());

        boolean isLarge = SettingManager.getInstance().isLargeLyrics();
        if (lrcView != null) {
            // Large mode fills the parent with 20dp
            // top and bottom margins and shows the search button. Small mode wraps its height,
            // sits at the bottom and hides search.
            if (isLarge) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The margins are set on lp after setLayoutParams, and they still apply because
                // lrcView holds this same object.
                lrcView.setLayoutParams(lp);
                lp.topMargin = DensityUtil.dp2px(activity, 20.0F);
                lp.bottomMargin = lp.topMargin;
                lrcView.setTextSize(LrcView.getLargeTextSize(activity));
                searchView.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lrcView.setLayoutParams(lp);
                lrcView.setTextSize(LrcView.getSmallTextSize(activity));
                searchView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public final void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        // Seeking with another song's playback time would put these lyrics at the wrong line, so
        // the song is first checked against the queue's current song.
        if (music != null && lrcView != null && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic()))
            lrcView.seekTo(progress);
    }

    @Override
    public final void refreshLyrics() {
        if (lrcView != null) {
            if (music != null) {
                LrcLoader.load(music, lrcView);
            } else {
                // With no song, the tag is reset to an empty string and the lyrics are cleared, so
                // nothing from an earlier song stays on screen.
                lrcView.setTag("");
                lrcView.setLrc(null);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can take the song from savedInstanceState instead of the
        // arguments.
        outState.putSerializable("music", music);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.play_lrc_search) {
            // Search opens only for a song whose id is not 0.
            if (music != null && music.getId() != 0)
                LrcSearchDialog.newInstance(music).show(((BaseActivity) activity).getSupportFragmentManager(), null);
        } else {
            // Any other click, including one on the lyrics view, goes to the parent. The parent
            // must be a PlayContentFragment for the cast to hold, and with no parent the click is
            // ignored.
            PlayContentFragment fragment = (PlayContentFragment) getParentFragment();
            if (fragment != null)
                fragment.toggleMode();
        }
    }
}
