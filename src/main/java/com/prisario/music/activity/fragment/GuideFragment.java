/*
 * Shows a full-screen guide overlay with two demo items that keep sliding until the user presses
 * its button. onCreateView inflates the layout, and in landscape it resizes both items into square
 * cells. onShow starts one looping animation per item, horizontal in landscape and vertical in
 * portrait, and onHide stops them. Pressing the button records in SettingManager that the guide
 * was shown, stops the animations and removes this fragment through its fragment manager.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.util.SettingManager;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsung.music.player.s8player.samsungplayer.R;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

    private View gideItem1;
    private View gideItem2;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_dialog_item_material, null);
        // Touches on the overlay's root view are handed to GuideTouchListener, which is given this
        // fragment.
        rootView.setOnTouchListener(new GuideTouchListener(this));
        gideItem1 = rootView.findViewById(R.id.gide_item_1);
        gideItem2 = rootView.findViewById(R.id.gide_item_2);

        if (ScreenUtil.isLandscape(activity)) {
            // In landscape each item becomes a square one fifth of the screen width; for example,
            // a 2000 px wide screen gives 400 x 400 px cells with a 4 dp margin on every side.
            int cell = ScreenUtil.getScreenWidth(activity) / 5;
            int margin = DensityUtil.dp2px(activity, 4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cell, cell);
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            gideItem1.setLayoutParams(params);

            // The second item gets its own params object with the same size and margins instead of
            // reusing the first one.
            params = new LinearLayout.LayoutParams(cell, cell);
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            gideItem2.setLayoutParams(params);
        }

        rootView.findViewById(R.id.gide_button).setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Clearing first means a repeated onShow restarts both animations instead of leaving an
        // earlier one attached.
        gideItem1.clearAnimation();
        gideItem2.clearAnimation();
        if (ScreenUtil.isLandscape(activity)) {
            // Each animation waits 2000 ms, then moves its view by one of its own widths over 1500
            // ms, easing in and out, and repeats without end; item 1 moves right and item 2 moves
            // left.
            Animation slideLeftAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            slideLeftAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            slideLeftAnimation.setRepeatCount(Animation.INFINITE);
            slideLeftAnimation.setDuration(1500);
            slideLeftAnimation.setStartOffset(2000);

            Animation slideRightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            slideRightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            slideRightAnimation.setDuration(1500);
            slideRightAnimation.setRepeatCount(Animation.INFINITE);
            slideRightAnimation.setStartOffset(2000);
            gideItem1.startAnimation(slideRightAnimation);
            gideItem2.startAnimation(slideLeftAnimation);
        } else {
            // In portrait the motion is vertical by one own height: item 1 gets the animation
            // ending at +1 and moves down, and item 2 gets the one ending at -1 and moves up.
            Animation slideTopToBottAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            slideTopToBottAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            slideTopToBottAnim.setRepeatCount(Animation.INFINITE);
            slideTopToBottAnim.setDuration(1500);
            slideTopToBottAnim.setStartOffset(2000);

            Animation slideBottToTopAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            slideBottToTopAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            slideBottToTopAnim.setDuration(1500);
            slideBottToTopAnim.setRepeatCount(Animation.INFINITE);
            slideBottToTopAnim.setStartOffset(2000);
            gideItem1.startAnimation(slideBottToTopAnim);
            gideItem2.startAnimation(slideTopToBottAnim);
        }
    }

    @Override
    public final void onHide() {
        // The looping animations are stopped before the base class hides the fragment, so they do
        // not keep running on a hidden view.
        gideItem1.clearAnimation();
        gideItem2.clearAnimation();
        super.onHide();
    }

    @Override
    public void onClick(View view) {
        // Only the guide button registers this listener, so any click that arrives here closes the
        // guide.
        close();
    }

    /**
     * Marks the guide as seen, so it does not show again, and removes the overlay.
     */
    private void close() {
        SettingManager.getInstance().setGuideShown(true);
        // onHide is called directly so the animations stop before removal; commitAllowingStateLoss
        // lets the removal go ahead even after the activity has saved its state.
        onHide();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
