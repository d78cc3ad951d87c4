/*
 * Lets the user choose a six-digit passcode on a keypad screen and saves it to the
 * "lockscreen_setting" preferences under the key "pass_code". Digit taps arrive in onClick, which
 * highlights the pressed key image and passes the digit to addDigit. addDigit fills one pin dot
 * per digit held in enteredPassCode. The first full entry of six is copied into savedPassCode, the
 * dots are cleared and confirming is set. The next full entry is compared with that copy and is
 * either saved, which closes the activity, or rejected so that confirmation starts again. The
 * back, delete and reset controls are wired in onCreate to listener objects that each receive this
 * activity.
 */
package com.example.lockscreenios.ios_lockscreen.lockview;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ios.clicklisteners.LockBackClickListener;
import app.ios.clicklisteners.LockDeleteClickListener;
import app.ios.clicklisteners.LockResetClickListener;

import app.helpers.TextBuilder;

import com.appsstudio.lockscreen.inotify.R;

import java.util.ArrayList;

public class IOSLockActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    /**
     * Six dot views that fill left to right as digits arrive. Their drawables are the only visible
     * sign of how many digits have been typed.
     */
    public Button pinDot1;
    public Button pinDot2;
    public Button pinDot3;
    public Button pinDot4;
    public Button pinDot5;
    public Button pinDot6;
    public TextView clearNumberButton;
    /**
     * False while the first entry is typed. resetPinDots sets it to true once six digits are
     * stored, and after that every sixth digit triggers a comparison instead of a new copy. No
     * code here sets it back to false.
     */
    public boolean confirming = false;
    public TextView deletePasswordButton;
    /**
     * Created once in onCreate from prefs and reused for the single write in addDigit.
     */
    public SharedPreferences.Editor editor;
    public TextView hintText;
    /**
     * Copy of the first six-digit entry. It is left unchanged after a failed confirmation, so only
     * the confirmation has to be retyped.
     */
    public ArrayList<String> savedPassCode;
    /**
     * Digits of the entry in progress, one string each, in tap order. Its size decides which pin
     * dot addDigit fills.
     */
    public ArrayList<String> enteredPassCode;
    /**
     * Keypad images. onClick swaps the pressed one to its selected drawable and resets all the
     * others, so at most one key looks selected.
     */
    public ImageView numberImage0;
    public ImageView numberImage1;
    public ImageView numberImage2;
    public ImageView numberImage3;
    public ImageView numberImage4;
    public ImageView numberImage5;
    public ImageView numberImage6;
    public ImageView numberImage7;
    public ImageView numberImage8;
    public ImageView numberImage9;
    /**
     * The six digits joined into one string. It is written to preferences only after a successful
     * confirmation and stays empty until then.
     */
    public String passCode = "";
    public SharedPreferences prefs;

    /**
     * Besides clearing the dots, this switches the activity into confirming mode. It should run
     * only right after the first entry has been stored; if it ran earlier, the next six digits
     * would be compared with an incomplete savedPassCode and could never match.
     */
    public void resetPinDots() {
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot1);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot2);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot3);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot4);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot5);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot6);
        this.confirming = true;
    }

    // The first six digits are kept; the next six must match them before the code is saved.
    @SuppressLint({"WrongConstant"})
    public final void addDigit(String digit) {
        // Sizes one to five only fill a dot, while the sixth digit also decides between storing
        // and confirming. Within this method the list is either cleared or the activity finishes
        // when it reaches six, so its size never goes past six here.
        this.enteredPassCode.add(digit);
        if (this.enteredPassCode.size() == 1) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, this.pinDot1);
        } else if (this.enteredPassCode.size() == 2) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, this.pinDot2);
        } else if (this.enteredPassCode.size() == 3) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, this.pinDot3);
        } else if (this.enteredPassCode.size() == 4) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, this.pinDot4);
        } else if (this.enteredPassCode.size() == 5) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, this.pinDot5);
        } else if (this.enteredPassCode.size() == 6) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, this.pinDot6);
            // A true value means savedPassCode already holds the first entry, so these six digits
            // are the confirmation.
            if (this.confirming) {
                Log.e("IOSLockActivity", TextBuilder.newBuilder(" oldPassord check PassCode : ").append(this.enteredPassCode.size()).toString());
                // ArrayList.equals compares element by element in order. So 1,2,3,4,5,6 matches
                // only 1,2,3,4,5,6, not the same digits in another order and not a list of another
                // length.
                if (this.enteredPassCode.equals(this.savedPassCode)) {
                    // Concatenates the six strings in order; for example ["1","2","3","4","5","6"]
                    // becomes "123456".
                    this.passCode = this.enteredPassCode.get(0)+this.enteredPassCode.get(1)+this.enteredPassCode.get(2)+this.enteredPassCode.get(3)+this.enteredPassCode.get(4)+this.enteredPassCode.get(5);
                    this.editor.putString("pass_code", this.passCode);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so readers of the same preferences see the new value right after
                    // finish.
                    this.editor.apply();
                    finish();
                    // Passing zero for both animations removes the closing transition.
                    overridePendingTransition(0, 0);
                    return;
                }
                // On a mismatch the saved first entry is kept and confirming stays true. For
                // example, a first entry of 123456 followed by 123457 shows this toast, and the
                // next six digits are again compared with 123456.
                Toast.makeText(this, "No match PassCode.", Toast.LENGTH_SHORT).show();
                this.hintText.setText("Confirm PassCode");
                // Emptying the list makes the next tap count as size one again, so it refills the
                // first dot.
                this.enteredPassCode.clear();
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot1);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot2);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot3);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot4);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot5);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, this.pinDot6);
                this.confirming = true;
                return;
            }
            Log.e("IOSLockActivity", TextBuilder.newBuilder("save PassCode: ").append(this.enteredPassCode.size()).toString());
            // A new list is needed because enteredPassCode is cleared on the next line. Keeping
            // the same reference would leave savedPassCode empty, and no confirmation could ever
            // match it.
            this.savedPassCode = new ArrayList(this.enteredPassCode);
            this.enteredPassCode.clear();
            this.hintText.setText("Confirm PassCode");
            // Blanks the dots and sets confirming, which turns the next full entry into the
            // comparison against savedPassCode.
            resetPinDots();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super and without saving. The digits live only in the two
        // lists, so a partial entry is discarded and pass_code keeps whatever value it had before.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each digit case highlights its own key image, restores the other nine to their plain
        // drawables and then passes the digit to addDigit. btnBack goes through onBackPressed, and
        // any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                return;
            case R.id.btnNumber0:
                this.numberImage0.setImageResource(R.drawable.ic_number_select_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("0");
                return;
            case R.id.btnNumber1:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_select_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("1");
                return;
            case R.id.btnNumber2:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_select_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("2");
                return;
            case R.id.btnNumber3:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_select_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("3");
                return;
            case R.id.btnNumber4:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_select_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("4");
                return;
            case R.id.btnNumber5:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_select_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("5");
                return;
            case R.id.btnNumber6:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_select_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("6");
                return;
            case R.id.btnNumber7:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_select_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("7");
                return;
            case R.id.btnNumber8:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_select_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_9);
                addDigit("8");
                return;
            case R.id.btnNumber9:
                this.numberImage0.setImageResource(R.drawable.ic_number_0);
                this.numberImage1.setImageResource(R.drawable.ic_number_1);
                this.numberImage2.setImageResource(R.drawable.ic_number_2);
                this.numberImage3.setImageResource(R.drawable.ic_number_3);
                this.numberImage4.setImageResource(R.drawable.ic_number_4);
                this.numberImage5.setImageResource(R.drawable.ic_number_5);
                this.numberImage6.setImageResource(R.drawable.ic_number_6);
                this.numberImage7.setImageResource(R.drawable.ic_number_7);
                this.numberImage8.setImageResource(R.drawable.ic_number_8);
                this.numberImage9.setImageResource(R.drawable.ic_number_select_9);
                addDigit("9");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed as both value and mask, so only the full-screen flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ios_lock);
        // Both lists start empty and are created before any tap can reach addDigit, which calls
        // add and size on them without null checks.
        this.enteredPassCode = new ArrayList();
        this.savedPassCode = new ArrayList();
        // Mode 0 is Context.MODE_PRIVATE. This is the same file that addDigit writes the
        // "pass_code" key to.
        this.prefs = getSharedPreferences("lockscreen_setting", 0);
        this.editor = this.prefs.edit();
        getIntent().getBooleanExtra("isfromhomeact", false);
        this.backButton = (ImageView) findViewById(R.id.btnBack);
        this.deletePasswordButton = (TextView) findViewById(R.id.btndeletepassword);
        this.backButton = (ImageView) findViewById(R.id.btnBack);
        this.hintText = (TextView) findViewById(R.id.txtHintTextPassword);
        // addDigit and resetPinDots use all six pin views without null checks, so the layout must
        // contain every one of these ids.
        this.pinDot1 = (Button) findViewById(R.id.hidePin1);
        this.pinDot2 = (Button) findViewById(R.id.hidePin2);
        this.pinDot3 = (Button) findViewById(R.id.hidePin3);
        this.pinDot4 = (Button) findViewById(R.id.hidePin4);
        this.pinDot5 = (Button) findViewById(R.id.hidePin5);
        this.pinDot6 = (Button) findViewById(R.id.hidePin6);
        // The ten keypad images are looked up here because onClick sets their drawables on every
        // digit tap.
        this.numberImage1 = (ImageView) findViewById(R.id.btnNumber1);
        this.numberImage2 = (ImageView) findViewById(R.id.btnNumber2);
        this.numberImage3 = (ImageView) findViewById(R.id.btnNumber3);
        this.numberImage4 = (ImageView) findViewById(R.id.btnNumber4);
        this.numberImage5 = (ImageView) findViewById(R.id.btnNumber5);
        this.numberImage6 = (ImageView) findViewById(R.id.btnNumber6);
        this.numberImage7 = (ImageView) findViewById(R.id.btnNumber7);
        this.numberImage8 = (ImageView) findViewById(R.id.btnNumber8);
        this.numberImage9 = (ImageView) findViewById(R.id.btnNumber9);
        this.numberImage0 = (ImageView) findViewById(R.id.btnNumber0);
        this.clearNumberButton = (TextView) findViewById(R.id.btnClearNumber);
        // Each listener is constructed with this activity as its argument, instead of routing
        // these controls through this class's onClick.
        this.backButton.setOnClickListener(new LockBackClickListener(this));
        this.clearNumberButton.setOnClickListener(new LockDeleteClickListener(this));
        this.deletePasswordButton.setOnClickListener(new LockResetClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs every pause at error level under the class tag.
        Log.e("IOSLockActivity", "onpause: helo");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
