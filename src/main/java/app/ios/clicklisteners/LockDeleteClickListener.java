/*
 * Backspace handler for the unlock screen. Each click first resets the ten digit images to their
 * base drawables, then removes the newest digit from the activity's enteredPassCode list and sets
 * the matching pin dot back to the unselected drawable. The list size before removal picks the
 * dot: the n-th entered digit is shown by the dot numbered n, so one list and six dots stay in
 * step as long as each change goes through this listener or the reset listener.
 */
package app.ios.clicklisteners;

import android.view.View;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.lockview.IOSLockActivity;

import app.helpers.TextBuilder;

public class LockDeleteClickListener implements View.OnClickListener {
    public final IOSLockActivity activity;
    public LockDeleteClickListener(IOSLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //set all back to the old image
        activity.numberImage0.setImageResource(R.drawable.ic_number_0);
        // These resets run on every click, before the size check, so the digit images return to
        // their base drawables even when nothing is removed.
        activity.numberImage1.setImageResource(R.drawable.ic_number_1);
        activity.numberImage2.setImageResource(R.drawable.ic_number_2);
        activity.numberImage3.setImageResource(R.drawable.ic_number_3);
        activity.numberImage4.setImageResource(R.drawable.ic_number_4);
        activity.numberImage5.setImageResource(R.drawable.ic_number_5);
        activity.numberImage6.setImageResource(R.drawable.ic_number_6);
        activity.numberImage7.setImageResource(R.drawable.ic_number_7);
        activity.numberImage8.setImageResource(R.drawable.ic_number_8);
        activity.numberImage9.setImageResource(R.drawable.ic_number_9);
        //drop one entered digit and clear the dot of the last position
        if (activity.enteredPassCode.size() == 1 ){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot1);
            // A single digit sits at index 0; size() - 1 removes it and leaves the list empty.
            activity.enteredPassCode.remove(activity.enteredPassCode.size() - 1);
        }else if (activity.enteredPassCode.size() == 2){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot2);
            // Worked example: entered [1, 4] gives size 2, so pinDot2 is cleared and the 4 at
            // index 1 is removed, leaving [1].
            activity.enteredPassCode.remove(activity.enteredPassCode.size() - 1);
        }else if (activity.enteredPassCode.size() == 3){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot3);
            activity.enteredPassCode.remove(activity.enteredPassCode.size() - 1);
        }else if (activity.enteredPassCode.size() == 4){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot4);
            activity.enteredPassCode.remove(activity.enteredPassCode.size() - 1);
        }else if (activity.enteredPassCode.size() == 5){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot5);
            activity.enteredPassCode.remove(activity.enteredPassCode.size() - 1);
        }else if (activity.enteredPassCode.size() == 6){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot6);
            // Only sizes one to six match a branch; an empty list or one longer than six leaves
            // both the list and the dots unchanged.
            activity.enteredPassCode.remove(activity.enteredPassCode.size() - 1);
        }
    }
}
