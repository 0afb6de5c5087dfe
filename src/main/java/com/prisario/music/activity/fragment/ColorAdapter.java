/*
 * Feeds SkinColorFragment a horizontal list of color swatches, one per entry of a fixed color
 * table. The last entry is drawn as a sweep hue wheel rather than a flat swatch. Each bind stores
 * the entry's value in the holder, and ColorViewHolder reads it on click. updateSelection looks up
 * the stored custom or theme color in the table and marks that position, and the check icon
 * appears only while the owner's showColorCheck is set.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final SkinColorFragment owner;
    /**
     * Stays -1 until updateSelection runs. ColorViewHolder also writes it directly after a click.
     */
    int selectedIndex = -1;
    private LayoutInflater inflater;
    private final int[] colors = new int[]{-1691881, -13010, -9660, -7288310, -15032591, -42401,
            -12887656, -39271, -16725248, -42189, -11041869, -16777216, -1};

    public ColorAdapter(SkinColorFragment fragment, LayoutInflater inflater) {
        super();
        owner = fragment;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(owner,
                inflater.inflate(R.layout.notification_template_media_custom, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder myViewHolder = (ColorViewHolder) viewHolder;
        int color = colors[position];
        if (position == colors.length - 1) {
            // the last item shows a hue wheel and opens the custom color panel
            ImageView colorImage = myViewHolder.colorImage;
            // 24 hues 15 degrees apart, all at saturation 0.85 and value 0.95. i = 0 gives hue 15,
            // i = 22 gives 345, and i = 23 gives 360 % 360 = 0.
            int[] customColor = new int[24];
            float step = 360f / (float) customColor.length;
            float[] hsv = new float[]{0.0f, 0.85f, 0.95f};
            for (int i = 0; i < customColor.length; i++) {
                hsv[0] = (i + 1) * step % 360;
                customColor[i] = Color.HSVToColor(hsv);
            }
            GradientDrawable colorDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, customColor);
            colorDrawable.setShape(GradientDrawable.RECTANGLE);
            colorDrawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8));
            // The sweep type spreads the hues around the center instead of across the width.
            colorDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            colorImage
                    .setImageDrawable(colorDrawable);
        } else {
            ImageView colorImage = myViewHolder.colorImage;
            GradientDrawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtil.dp2px(owner.activity, 8));
            colorImage
                    .setImageDrawable(drawable);

        }

        myViewHolder.selectIcon.setVisibility(
                (owner.showColorCheck && position == selectedIndex) ? View.VISIBLE : View.GONE);
        // The wheel tile also stores its table value, which is how ColorViewHolder tells it apart
        // from the other swatches.
        myViewHolder.colorValue = color;

    }

    public void updateSelection() {
        // The choice follows the owner's target: target 2 compares against the custom color, and
        // any other target compares against the theme color.
        int selectedColor = (owner.target == 2
                ? SkinManager.getCustomColor(owner.activity)
                : SkinManager.getThemeColor(owner.activity));
        int i;
        // The loop checks only the flat swatches. When nothing matches, i stops at colors.length -
        // 1, so with 13 entries an unmatched color selects index 12, the wheel tile.
        for (i = 0; i < colors.length - 1; i++) {
            if (colors[i] == selectedColor) {
                break;
            }
        }
        selectedIndex = i;
        if ((selectedIndex == -1)) {
            selectedIndex = colors.length - 1;
        }
        // Rebinding every row both clears the old check icon and sets the new one.
        notifyDataSetChanged();
    }
}
