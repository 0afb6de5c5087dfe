/*
 * Backs the skin grid of SkinGridFragment. Position 0 is an add tile, and each later position p
 * shows the image skin at index p - 1 of the adapter's own list. A tap on the add tile starts an
 * image picker with request code 1, which SkinGridFragment.onActivityResult handles. A tap on a
 * skin makes it the current image skin and broadcasts the change, and a long press opens
 * SkinOptionFragment for it. The check mark follows selectedPosition: setSelectedPosition paints
 * it on visible cells directly, and getView paints it on cells as they are bound.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinOptionFragment;
import com.prisario.music.model.skin.SkinEntry;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class SkinAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Owned by the adapter; setSkins copies the caller's entries into it rather than keeping the
     * caller's list.
     */
    private final List skins = new ArrayList();
    final SkinGridFragment owner;
    /**
     * A grid position, one higher than the list index; -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public SkinAdapter(SkinGridFragment fragment, LayoutInflater inflater) {
        super();
        owner = fragment;
        this.inflater = inflater;
    }

    private SkinEntry getSkin(int position) {
        return (SkinEntry) skins.get(position);
    }

    /**
     * moves the check mark from the old selected position to the given one
     */
    public void setSelectedPosition(int position) {
        // Only on-screen cells are children, at index position minus first visible position. For
        // example, with first visible 6, position 8 maps to child 2. Cells off screen are left
        // alone and pick up the right state in getView.
        int childCount = owner.grid.getChildCount();
        int childIndex = selectedPosition - owner.grid.getFirstVisiblePosition();
        if ((childIndex >= 0) && (childIndex < childCount)) {
            owner.grid.getChildAt(childIndex).findViewById(R.id.theme_check)
                    .setVisibility(View.GONE);
        }
        childIndex = position - owner.grid.getFirstVisiblePosition();
        if ((childIndex >= 0) && (childIndex < childCount)) {
            owner.grid.getChildAt(childIndex).findViewById(R.id.theme_check)
                    .setVisibility(View.VISIBLE);
        }
        // Stored even when neither cell is visible, so later binds show the check correctly.
        selectedPosition = position;

    }

    /**
     * selects the given skin; position 0 is the add item
     */
    public void setSelectedSkin(SkinEntry skinEntry) {
        if (skins == null) {
            setSelectedPosition(-1);
        } else {
            // An entry not in the list selects no cell, so the add tile never shows the check.
            int index = skins.indexOf(skinEntry);
            setSelectedPosition(index < 0 ? -1 : index + 1);
        }
    }

    /**
     * replaces the skin list
     */
    public void setSkins(List skins) {
        // Clears and refills the list, then notifyDataSetChanged rebinds every cell against the
        // new contents.
        this.skins.clear();
        this.skins.addAll(skins);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra 1 is the add tile, so an empty list still gives a count of 1.
        return (this.skins == null ? 0 : this.skins.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add tile at position 0 has no skin.
        return position == 0 ? null : getSkin(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkinViewHolder holder;
        // Listeners and the holder tag are attached only when a cell is first inflated. Recycled
        // cells reuse the holder already in their tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
            holder = new SkinViewHolder(this);
            holder.image = (ImageView) convertView.findViewById(
                    R.id.theme_image);
            holder.addView = convertView.findViewById(
                    R.id.theme_add);
            holder.check = (ImageView) convertView.findViewById(
                    R.id.theme_check);
            convertView.setOnLongClickListener(this);
            convertView.setOnClickListener(this);
            convertView.setTag(holder);
        } else
            holder = (SkinViewHolder) convertView.getTag();
        // Refreshed on every bind because cells are reused, and onClick and onLongClick read it to
        // find the skin.
        holder.position = position;
        if (position == 0) {
            holder.image.setTag("");
            holder.image.setImageResource(R.drawable.th_music_large);
            holder.addView.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
        } else {
            holder.addView.setVisibility(View.GONE);
            // The check needs both conditions: an image skin in use and this position selected.
            holder.check.setVisibility(
                    (owner.usingImage && selectedPosition == position)
                            ? View.VISIBLE
                            : View.GONE);
            SkinEntry skinEntry = (SkinEntry) this.skins.get(position - 1);
            ImageRequest options = new ImageRequest();
            options.path = skinEntry.path;
            options.width = owner.itemWidth;
            options.height = owner.itemHeight;
            options.config = Bitmap.Config.ARGB_8888;
            // Type 0 entries load from assets and all others from a file path. SkinGridFragment
            // creates picked images as type 1.
            if (skinEntry.type == 0) {
                options.scheme = "assets";
            } else {
                options.scheme = "file";
            }
            options.defaultImageRes = R.drawable.default_pic_v;
            ImageLoader.getInstance().displayImage(holder.image, options);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        SkinViewHolder holder = (SkinViewHolder) v.getTag();
        if (holder != null) {
            if (holder.position == 0) {
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The result arrives in SkinGridFragment.onActivityResult, because the fragment
                // itself starts the picker.
                this.owner.startActivityForResult(intent, 1);
            } else {
                // Ignores stale positions outside the grid and a tap on the skin already selected.
                if ((holder.position <= 0) || (holder.position >= getCount()) || (holder.position == selectedPosition))
                    return;
                SkinEntry skinEntry = getSkin(holder.position - 1);
                SkinManager.setCurrentImageSkin(owner.activity, skinEntry);
                // Type 1 is the value SkinGridFragment.applySkin checks to treat the skin as an
                // image skin.
                SkinManager.setSkinType(owner.activity, 1);
                MyApplication.skinNotifier.notifySkinChanged();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        SkinViewHolder holder = (SkinViewHolder) v.getTag();
        // The add tile has no options menu. Returning false there leaves the long press
        // unconsumed.
        if ((holder != null) && (holder.position != 0)) {
            SkinOptionFragment.newInstance(
                    getSkin(holder.position - 1)).show(this.owner.getFragmentManager(), null);
            return true;
        }
        return false;
    }
}
