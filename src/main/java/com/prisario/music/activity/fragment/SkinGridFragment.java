/*
 * Shows the image skins in a grid built in code, 3 columns in portrait and 4 in landscape, backed
 * by SkinAdapter. It computes the tile size that SkinAdapter uses when decoding images. A picked
 * image becomes a new type 1 skin and the current skin. applySkin keeps the adapter's list and
 * check mark in step with SkinManager's stored skins and skin type.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinEntry;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.StringUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

public class SkinGridFragment extends BaseFragment {

    /**
     * Tile size for image requests. For example, a 1080 px wide portrait screen gives 1080 / 3 =
     * 360 wide and (int) (360 * 1.78) = 640 high.
     */
    int itemWidth, itemHeight;
    /**
     * True when the skin type is 1. SkinAdapter shows the check mark only then.
     */
    boolean usingImage;
    /**
     * Package-private because SkinAdapter reads its visible children to move the check mark.
     */
    GridView grid;
    private SkinAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.grid = new GridView(activity);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setCacheColorHint(0);

        boolean isLandscape = ScreenUtil.isLandscape(this.activity);
        int columnCount = (isLandscape ? 4 : 3);
        int spacing = DensityUtil.dp2px(this.activity, 10);

        grid.setNumColumns(columnCount);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setPadding(spacing, spacing, spacing, spacing);

        this.adapter = new SkinAdapter(this, inflater);
        grid.setAdapter(adapter);
        itemWidth = ScreenUtil.getScreenWidth(activity) / columnCount;
        itemHeight = (int) (itemWidth * 1.78f);

        applySkin();
        return grid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying data is handled; the request and result codes are not checked.
        if (data != null) {
            String path = StringUtil.getPath(activity, data.getData());
            if (path == null) {
                // A URI that StringUtil cannot turn into a path only shows a toast, and no skin is
                // added.
                ToastUtil.showToast(activity, R.string.Base_V21_Theme_AppCompat_Dialog);
            } else {
                SkinEntry skinEntry = new SkinEntry();
                // Type 1 makes SkinAdapter load the image through the "file" scheme.
                skinEntry.type = 1;
                skinEntry.path = path;
                SkinManager.addImageSkin(activity, skinEntry);
                SkinManager.setSkinType(activity, 1);
                MyApplication.skinNotifier.notifySkinChanged();
            }
        }
    }

    @Override
    public void applySkin() {
        this.usingImage = (SkinManager.getSkinType(activity) == 1);

        List<SkinEntry> imageSkins = SkinManager.getImageSkins(activity);
        // The list is replaced only when its size differs from the adapter's count minus the add
        // tile. For example, 4 stored skins against a count of 5 skip the reload.
        if (imageSkins.size() + 1 != adapter.getCount()) {
            adapter.setSkins(imageSkins);
        }
        if (usingImage) {
            adapter.setSelectedSkin(SkinManager.getCurrentImageSkin(activity));
        } else {
            // When no image skin is in use, any visible check mark is cleared.
            adapter.setSelectedPosition(-1);
        }
    }
}
