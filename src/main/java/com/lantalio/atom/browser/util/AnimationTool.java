/*
 * Sets activity transition animations and slides a view vertically by a fixed 50dp to reveal or
 * hide a header strip above its content. showHeader and hideHeader both enlarge the view's layout
 * height by that amount while it is translated so its bottom is not clipped. When the slide ends
 * they shrink the height back, report success to the view (which must be a HyView) under the given
 * id, and move the shared AnimationStatus from "willShow"/"willHide" to "show"/"hide". getAnimate
 * maps an animation name to an enter/exit resource pair for the activity methods.
 */
package com.lantalio.atom.browser.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.util.animation.HyAnimationUtil;

public class AnimationTool {
    /**
     * Passing 0 for the exit resource gives the outgoing activity no animation; activityExit does
     * the reverse with the enter side.
     */
    public static void activityEnter(Activity activity,int enterAnim) {
        activity.overridePendingTransition(enterAnim, 0);
    }
    public static void activityExit(Activity activity,int outAnim) {
        activity.overridePendingTransition(0, outAnim);
    }
    public static void activityAnimate(Activity activity,int enterAnim,int outAnim) {
        activity.overridePendingTransition(enterAnim, outAnim);
    }

    public static void showHeader(final View view, final View header, final int duration, final String id, final AnimationStatus status) {

        // Converts 50dp to pixels for the current screen; at a density of 2.0 this gives h = 100
        // px, both the slide distance and the extra height the view needs meanwhile.
        final float h = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50,
                view.getContext().getResources().getDisplayMetrics()
        );
        header.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Growing by h before moving keeps the bottom of the content on screen while the view sits
        // h pixels higher.
        layoutParams.height = (int) (view.getHeight() + h);
        view.setLayoutParams(layoutParams);

        //先上移到隐藏的位置
        ObjectAnimator first = ObjectAnimator.ofFloat(view, "translationY", -h);
        // A zero-duration animator applies the offset at once, so the header starts hidden just
        // above the visible area before the visible slide begins.
        first.setDuration(0);
        first.start();

        //下移
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view, "translationY", 0);
        showAnimator.setDuration(duration);

        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                status.setStatus("willShow");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int height = view.getHeight();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Removes the extra height added before the slide; onAnimationCancel is empty, so
                // a cancelled slide keeps the larger height and the "willShow" status.
                layoutParams.height = (int) (height - h);
                view.setLayoutParams(layoutParams);
                ((HyView) view).responseSuccess(id, null);
                status.setStatus("show");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.start();
    }


    public static void hideHeader(final View view, final View statusbar, final int duration, final String id, final AnimationStatus status) {

        final float h = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50,
                view.getContext().getResources().getDisplayMetrics()
        );

        int height = view.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (height + h);
        view.setLayoutParams(layoutParams);

        // Sliding up by exactly h moves the header fully out of view.
        float toHeight = -h;

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", toHeight);
        animator.setDuration(duration);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                status.setStatus("willHide");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the header has slid off, the view snaps back to offset 0 and the status bar
                // view becomes GONE, so layout closes the gap instead of the view staying
                // translated.
                ObjectAnimator first = ObjectAnimator.ofFloat(view, "translationY", 0);
                first.setDuration(0);
                first.start();
                statusbar.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (view.getHeight() - h);
                view.setLayoutParams(layoutParams);
                ((HyView) view).responseSuccess(id, null);
                status.setStatus("hide");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
    /**
     * Returns {enter, exit} animation resources for activityAnimate. Null, empty or unknown names
     * fall back to the right-side pair; for example "moveFromTop" gives slideInTop and
     * slideOutTop.
     */
    public static int[] getAnimate(String animate){
        HyAnimationUtil instance = HyAnimationUtil.getInstance();
        int[] anim = new int[2];
        if(TextUtils.isEmpty(animate)){//默认从右边进入
            animate = "moveFromRight";
        }
        //动画类型：从底部进入moveFromBottom,从顶部进入moveFromTop,从左边进入moveFromLeft,无动画none
        if("moveFromBottom".equals(animate)){
            anim[0] = instance.slideInBottom();
            anim[1] = instance.slideOutBottom();
        } else if("moveFromTop".equals(animate)){
            anim[0] = instance.slideInTop();
            anim[1] = instance.slideOutTop();
        } else if("moveFromLeft".equals(animate)){
            anim[0] = instance.slideInLeft();
            anim[1] = instance.slideOutLeft();
        } else if("none".equals(animate)){
            anim[0] = instance.slideInNone();
            anim[1] = instance.slideOutNone();
        } else {
            anim[0] = instance.slideInRight();
            anim[1] = instance.slideOutRight();
        }
        return anim;
    }
}
