/*
 * Backspace handler for the passcode change screen. Each click puts the ten digit images back to
 * their base drawables, then removes the newest digit from the activity's enteredPin list and sets
 * the dot for that position back to the unselected drawable. Digits and dots share one position:
 * the dot numbered n stands for the n-th entered digit, so the list size before removal picks
 * which dot to clear.
 */
package app.ios.clicklisteners;

import android.view.View;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.lockview.IOSChangeLockActivity;

import app.helpers.TextBuilder;

public class ChangeLockDeleteClickListener implements View.OnClickListener {
    public final IOSChangeLockActivity activity;
    public ChangeLockDeleteClickListener(IOSChangeLockActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        //set all back to the old image
        activity.numberImage0.setImageResource(R.drawable.ic_number_0);
        // The images are reset on every click, before the size check, so they return to their base
        // drawables even when no digit is removed.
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
        if (activity.enteredPin.size() == 1 ){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot1);
            // With one digit it sits at index 0, and size() - 1 removes it, leaving an empty list.
            activity.enteredPin.remove(activity.enteredPin.size() - 1);
        }else if (activity.enteredPin.size() == 2){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot2);
            // Worked example: entered [3, 7] gives size 2, so pinDot2 is cleared and the 7 at
            // index 1 is removed, leaving [3].
            activity.enteredPin.remove(activity.enteredPin.size() - 1);
        }else if (activity.enteredPin.size() == 3){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot3);
            activity.enteredPin.remove(activity.enteredPin.size() - 1);
        }else if (activity.enteredPin.size() == 4){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot4);
            activity.enteredPin.remove(activity.enteredPin.size() - 1);
        }else if (activity.enteredPin.size() == 5){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot5);
            activity.enteredPin.remove(activity.enteredPin.size() - 1);
        }else if (activity.enteredPin.size() == 6){
            //remove the pin dot
            TextBuilder.setDotDrawable(activity, R.drawable.ic_unselection_pin_dot, activity.pinDot6);
            // Only sizes one to six match a branch; with an empty list, or one longer than six,
            // nothing is removed and no dot changes.
            activity.enteredPin.remove(activity.enteredPin.size() - 1);
        }
    }
}
