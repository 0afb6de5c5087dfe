/*
 * Edits either the custom color (target 2) or the theme color (any other target), and previews the
 * result. A horizontal ColorAdapter list and a hue and saturation panel share a ViewFlipper: the
 * wheel entry flips to the panel, and the back button flips back. Both paths store the color
 * through SkinManager. The previews are a MainFragment and a ColorBottomFragment, added as
 * children under bodyTag and bottomTag, and ColorViewHolder looks them up by the same strings.
 * applySkin redraws the background preview and recomputes the list selection.
 */
package com.prisario.music.activity.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinColorListener;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;

import samsung.music.player.s8player.samsungplayer.R;

public class SkinColorFragment extends BaseFragment implements View.OnClickListener,
        SkinColorListener {

    /**
     * ColorViewHolder finds the preview children by these literal strings, so changing one side
     * breaks the other.
     */
    private final String bodyTag = "TEMPLET_BODY_TAG";
    private final String bottomTag = "TEMPLET_BOTTOM_TAG";

    /**
     * Captured once at creation and not updated in this class. applySkin uses it as a fallback
     * background.
     */
    private SkinStyle skinConfig = MyApplication.instance.skinStyle;
    /**
     * Package-private because ColorViewHolder flips it and ColorAdapter reads it.
     */
    ViewFlipper flipper;
    ColorAdapter colorAdapter;

    /**
     * Set in applySkin and read by ColorAdapter on every bind.
     */
    boolean showColorCheck;

    /**
     * 2 edits the custom color, any other value the theme color.
     */
    int target = 0;
    private HueSeekBar hueSeekBar;
    private SVSeekBar saturationSeekBar;
    private ImageView skinImage;
    private RecyclerView colorList;

    public static SkinColorFragment newInstance(int target) {
        SkinColorFragment skinFragment = new SkinColorFragment();
        Bundle args = new Bundle();
        args.putInt("target", target);
        skinFragment.setArguments(args);
        return skinFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // With no "target" argument, 0 is used, which edits the theme color.
            target = getArguments().getInt("target", 0);
        }

        View root = inflater.inflate(R.layout.notification_template_media, null);
        root.setOnTouchListener(new SkinColorTouchListener(this));
        flipper = (ViewFlipper) root.findViewById(R.id.color_bottom);

        hueSeekBar = (HueSeekBar) flipper.findViewById(R.id.HueSeekBar);
        // Both bars start at half their maximum.
        hueSeekBar.setValue(hueSeekBar.getMaxValue() / 2);
        saturationSeekBar = (SVSeekBar) flipper.findViewById(R.id.SaturationSeekBar);
        saturationSeekBar.setValue(saturationSeekBar.getMaxValue() / 2);
        hueSeekBar.setColorListener(this);
        saturationSeekBar.setColorListener(this);

        ImageView back = (ImageView) flipper.findViewById(R.id.bar_back);
        back.setColorFilter(new LightingColorFilter(0xFFcccccc, 1));
        back.setOnClickListener(this);

        colorList = (RecyclerView) root.findViewById(R.id.recyler_view);
        colorAdapter = new ColorAdapter(this, inflater);
        colorList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
        skinImage = (ImageView) root.findViewById(R.id.skin_image);

        // Children are added only on first creation. After recreation the child fragment manager
        // restores them, and adding them again would create duplicates under the same tags.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.color_body_container,
                    MainFragment.newInstance(Math.max(1, target)), bodyTag)
                    .add(R.id.color_bootom_container,
                            ColorBottomFragment.newInstance(Math.max(1, target)), bottomTag)
                    .commit();
        }
        applySkin();
        return root;
    }

    @Override
    public void onColorChanged(ColorSeekBar bar) {
        if (bar == hueSeekBar) {
            // A hue change is passed to the saturation bar, so the stored color always comes from
            // saturationSeekBar, whichever bar moved.
            saturationSeekBar.setValue(hueSeekBar.getHueValue());
        }
        if (target == 2) {
            SkinManager.setCustomColor(activity, saturationSeekBar.getColor());
        } else {
            // Skin type 0 is set as in ColorViewHolder, so a theme color edit leaves image skins.
            SkinManager.setSkinType(activity, 0);
            SkinManager.setThemeColor(activity, saturationSeekBar.getColor());
        }
        // Broadcasts on every bar change, including custom color edits in day mode, which
        // ColorViewHolder handles locally instead.
        MyApplication.skinNotifier.notifySkinChanged();
    }

    @Override
    public void applySkin() {
        SkinStyle skinPicConfig;
        // For the custom color the background is chosen in order: the current global background
        // when not in day mode, then the creation-time style's background when that was not day
        // mode, then the current image skin loaded from SkinManager.
        if (target == 2) {
            skinPicConfig = new SkinStyle();
            skinPicConfig.color = SkinManager.getCustomColor(activity);
            if (!MyApplication.instance.skinStyle.isDayMode()) {
                skinPicConfig.background = MyApplication.instance.skinStyle.background;
            } else if (skinConfig != null && !skinConfig.isDayMode()) {
                skinPicConfig.background = skinConfig.background;
            } else {
                skinPicConfig.background = SkinManager.loadSkinDrawable(activity,
                        SkinManager.getCurrentImageSkin(activity));
            }
        } else {
            skinPicConfig = new SkinStyle();
            skinPicConfig.color = SkinManager.getThemeColor(activity);
        }
        if (!skinPicConfig.isDayMode()) {
            skinImage.setImageDrawable(skinPicConfig.background);
        } else {
            // -1 as an ARGB int is opaque white, shown in place of a background in day mode.
            skinImage.setImageDrawable(new ColorDrawable(-1));
        }
        // For the custom color the check is always shown. For the theme color it shows only while
        // the skin type is 0.
        showColorCheck = (target == 2
                || SkinManager.getSkinType(activity) == 0);
        // Must follow the showColorCheck update, because updateSelection rebinds rows that read
        // it.
        colorAdapter.updateSelection();
    }

    @Override
    public void onClick(View v) {
        // Acts only while the panel is showing; on the list the back button does nothing.
        if (flipper.getCurrentView().getId() != R.id.recyler_view) {
            flipper.showPrevious();
        }
    }
}
