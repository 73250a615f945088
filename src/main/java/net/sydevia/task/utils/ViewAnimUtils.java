/*
 * Plays a one-second fly-away effect on a camera image: it spins, shrinks toward its bottom-right
 * corner and moves toward the center of a second target view. When the effect ends, the image is
 * hidden and the end is reported through AnimCompleteCallBack. The target's window position is
 * turned into translate fractions before the three animations are combined in one AnimationSet.
 */
package net.sydevia.task.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class ViewAnimUtils {

    public static void doAnimCamera(final ImageView imageView_camera, final ImageView imageView,final AnimCompleteCallBack callBack){

        AnimationSet animationSet = new AnimationSet(true);
        // Rotation runs from 360 to 0 degrees around the view's center, and the scale pivots at
        // (1, 1) of the view's own size, its bottom-right corner.
        RotateAnimation rotateAnimation = new RotateAnimation(360f, 0,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation = new ScaleAnimation( 1f, 0f,1f, 0f,Animation.RELATIVE_TO_SELF, 1,Animation.RELATIVE_TO_SELF, 1);
        int[] viewLocation = new int[2];
        imageView.getLocationInWindow(viewLocation);
        float viewLocation0 = viewLocation[0] + imageView.getWidth() / 2;
        float viewLocation1 = viewLocation[1] + imageView.getHeight() / 2;

        int[] imageViewLocation = new int[2];
        imageView_camera.getLocationInWindow(imageViewLocation);

        MLog.e("viewLocation0 = " + viewLocation[0] + "    viewLocation1 = " + viewLocation[1]);
        //将目标位置的x坐标转换为移动的终点坐标
        viewLocation0 = (viewLocation0 / (imageViewLocation[0] + imageView_camera.getWidth())) - 1;
        //将目标位置的y坐标转换为移动的终点坐标
        viewLocation1 = (viewLocation1 / imageView_camera.getHeight()) - 1;

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, viewLocation0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, viewLocation1);

        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView_camera.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView_camera.setVisibility(View.GONE);
                // callBack is called without a null check, so a non-null callback is required.
                callBack.complete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the set; it starts when the view is next drawn.
        imageView_camera.setAnimation(animationSet);

    }

    public interface AnimCompleteCallBack{

        void complete();
    }

}
