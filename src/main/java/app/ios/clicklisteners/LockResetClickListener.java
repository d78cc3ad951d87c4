/*
 * Clear handler for the unlock screen. One click empties the activity's enteredPassCode list,
 * restores all ten digit images to their base drawables and marks all six pin dots unselected. It
 * does not look at how many digits were entered, so it behaves the same on an empty list.
 */
package app.ios.clicklisteners;

import android.view.View;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivity;

import app.helpers.TextBuilder;

public class LockResetClickListener implements View.OnClickListener {
    public final IOSLockActivity activity;
    public LockResetClickListener(IOSLockActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //reset everything
        activity.enteredPassCode.clear();
        //set all back to the old image
        activity.numberImage0.setImageResource(R.drawable.ic_number_0);
        // The list is cleared before the views, so no entered digit remains once the images start
        // to change back.
        activity.numberImage1.setImageResource(R.drawable.ic_number_1);
        activity.numberImage2.setImageResource(R.drawable.ic_number_2);
        activity.numberImage3.setImageResource(R.drawable.ic_number_3);
        activity.numberImage4.setImageResource(R.drawable.ic_number_4);
        activity.numberImage5.setImageResource(R.drawable.ic_number_5);
        activity.numberImage6.setImageResource(R.drawable.ic_number_6);
        activity.numberImage7.setImageResource(R.drawable.ic_number_7);
        activity.numberImage8.setImageResource(R.drawable.ic_number_8);
        activity.numberImage9.setImageResource(R.drawable.ic_number_9);
        //set the pin image back to old image
        TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot1);
        // Every dot is reset rather than only the filled ones, so the display matches the empty
        // list whatever its previous length.
        TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot2);
        TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot3);
        TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot4);
        TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot5);
        TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot6);
    }
}
