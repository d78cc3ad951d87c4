/*
 * Walks the user through replacing a six-digit passcode stored in the "lockscreen_setting"
 * preferences under "pass_code": first the old code, then a new one, then the new one again. A
 * digit tap reaches onClick, which highlights the pressed key image and passes the digit to
 * addDigit. addDigit fills one of six dot buttons per digit and, on the sixth, decides the next
 * step. The flags settingNewPin and confirmPending, with enteredPin and savedPin, form the state
 * that addDigit reads and rewrites, and resetPinDots also sets confirmPending. onCreate must run
 * first, since it creates the lists, the preferences handles and every view field the other
 * methods use.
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

import app.ios.clicklisteners.ChangeLockBackClickListener;
import app.ios.clicklisteners.ChangeLockDeleteClickListener;
import app.ios.clicklisteners.ChangeLockResetClickListener;
import app.helpers.TextBuilder;
import com.appsstudio.lockscreen.inotify.R;

import java.util.ArrayList;

/**
 * Full-screen activity whose own onClick serves the keypad, while the back, clear and delete
 * controls get separate listener objects that receive this activity.
 */
public class IOSChangeLockActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to true by resetPinDots once the old passcode has been accepted. It keeps a later
     * non-matching six-digit entry out of the "Incorrect PassCode" branch and sends it to the
     * comparison against savedPin instead.
     */
    public boolean confirmPending;
    /**
     * Digits typed in the current round, one string per digit in tap order. Its size is the number
     * of filled dots, and reaching six triggers the check.
     */
    public ArrayList<String> enteredPin;
    public ImageView btnBack;
    public TextView btnClearNumber;
    public TextView btnDeletePassword;
    public TextView hintText;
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
    public Button pinDot1;
    public Button pinDot2;
    public Button pinDot3;
    public Button pinDot4;
    public Button pinDot5;
    public Button pinDot6;
    /**
     * Obtained once in onCreate from prefs and used for the final write of the new code.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    /**
     * Copy of a finished six-digit entry. After the old code is accepted it holds that code; after
     * the new code is typed it holds the new code that the confirm round must equal.
     */
    public ArrayList<String> savedPin;
    /**
     * True while the next six digits count as the new passcode. It is set when the old code is
     * accepted and cleared once the new code is captured.
     */
    public boolean settingNewPin;

    /**
     * Both flags start false, so the first full entry is treated as the old passcode.
     */
    public IOSChangeLockActivity() {
        settingNewPin = false;
        confirmPending = false;
    }

    /**
     * Appends one digit and fills the dot that matches the new length, so entries one to five fill
     * pinDot1 to pinDot5. The sixth digit fills pinDot6 and joins the six strings into one code.
     * The branch taken depends on whether that code equals the stored one and on the two flags.
     * Example: with stored code 123456, the user types 123456, then 654321, then 654321. The first
     * round sets settingNewPin, the second moves 654321 into savedPin and asks for confirmation,
     * and the third equals savedPin, so it is saved.
     */
    @SuppressLint("WrongConstant")
    public final void addDigit(String digit) {
        enteredPin.add(digit);
        if (enteredPin.size() == 1) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, pinDot1);
        } else if (enteredPin.size() == 2) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, pinDot2);
        } else if (enteredPin.size() == 3) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, pinDot3);
        } else if (enteredPin.size() == 4) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, pinDot4);
        } else if (enteredPin.size() == 5) {
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, pinDot5);
        } else if (enteredPin.size() == 6) {
            // All six digits entered: compare with the stored passcode
            TextBuilder.setDotDrawable(this, R.drawable.ic_selection_pin_dot, pinDot6);
            // Read again each time six digits are in, so the comparison uses whatever code is
            // stored at that moment.
            String correctPassword = prefs.getString("pass_code", null);
            // Joining the six single-digit strings turns "1","2","3","4","5","6" into "123456",
            // the same form that is written to "pass_code" on success.
            String enteredPassword = enteredPin.get(0) + enteredPin.get(1) + enteredPin.get(2) + enteredPin.get(3) + enteredPin.get(4) + enteredPin.get(5);
            // A match with the stored code means two things. In the first round it accepts the old
            // code; while settingNewPin is true it means the new code equals the old one.
            if (correctPassword.equals(enteredPassword)) {
                if (!settingNewPin) {
                    // A copy is kept because enteredPin is cleared on the next line and reused for
                    // the new code.
                    savedPin = new ArrayList<>(enteredPin);
                    enteredPin.clear();
                    settingNewPin = true;
                    hintText.setText("Enter New PassCode");
                    // resetPinDots also sets confirmPending to true, which moves later
                    // non-matching entries away from the "Incorrect PassCode" branch.
                    resetPinDots();
                    return;
                }
                // The new code equals the old one, so the dots and entry are cleared.
                // settingNewPin stays true, which keeps the user in the new-code round.
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot1);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot2);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot3);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot4);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot5);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot6);
                hintText.setText("Enter New PassCode");
                enteredPin.clear();
                Toast.makeText(this, "try Different PassCode.", Toast.LENGTH_SHORT).show();
            } else if (settingNewPin) {
                // Logs only the count of digits, not the digits themselves.
                Log.e("IOSChangeLockActivity", TextBuilder.newBuilder("save password: ").append(enteredPin.size()).toString());
                savedPin = new ArrayList<>(enteredPin);
                enteredPin.clear();
                hintText.setText("Confirm PassCode");
                resetPinDots();
                // Clearing settingNewPin while confirmPending stays true sends the next six digits
                // to the confirm comparison.
                settingNewPin = false;
                confirmPending = true;
            } else if (!confirmPending) {
                Toast.makeText(this, "Incorrect PassCode", Toast.LENGTH_SHORT).show();
                enteredPin.clear();
                hintText.setText("Enter Old PassCode");
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot1);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot2);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot3);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot4);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot5);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot6);
                confirmPending = false;
            } else if (enteredPin.equals(savedPin)) {
                // The new code is written in the same joined-string form that the comparison above
                // reads back.
                editor.putString("pass_code", enteredPin.get(0) + enteredPin.get(1) + enteredPin.get(2) + enteredPin.get(3) + enteredPin.get(4) + enteredPin.get(5));
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so finish can follow without waiting.
                editor.apply();
                finish();
                // Zero for both animation resources turns off the closing transition.
                overridePendingTransition(0, 0);
            } else {
                // On a confirmation mismatch savedPin is kept and confirmPending stays true, so
                // the user retries only the confirmation, not the new code.
                Toast.makeText(this, "No match PassCode", Toast.LENGTH_SHORT).show();
                hintText.setText("Confirm PassCod");
                enteredPin.clear();
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot1);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot2);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot3);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot4);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot5);
                TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot6);
                confirmPending = true;
            }
        }
    }

    /**
     * Empties all six dots and, unlike the inline resets in addDigit, also sets confirmPending to
     * true. addDigit calls it after the old code is accepted and after the new code is captured.
     */
    public void resetPinDots() {
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot1);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot2);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot3);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot4);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot5);
        TextBuilder.setDotDrawable(this, R.drawable.ic_unselection_pin_dot, pinDot6);
        confirmPending = true;
    }

    /**
     * For a digit key, shows that key's selected image and restores the plain image on the other
     * nine, so one key at a time appears pressed, then forwards the digit to addDigit. The back id
     * calls onBackPressed, and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Back is tested before the switch, so every other id, including unknown ones, goes
        // through the switch and returns without reaching onBackPressed.
        if (viewId != R.id.btnBack) {
            switch (viewId) {
                // Each case sets all ten images, not just the pressed one, because the previously
                // highlighted key could be any of them.
                case R.id.btnNumber0:
                    numberImage0.setImageResource(R.drawable.ic_number_select_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    // The images are set before addDigit runs, including on a sixth digit that
                    // ends the activity.
                    addDigit("0");
                    return;
                case R.id.btnNumber1:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_select_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("1");
                    return;
                case R.id.btnNumber2:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_select_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("2");
                    return;
                case R.id.btnNumber3:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_select_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("3");
                    return;
                case R.id.btnNumber4:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_select_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("4");
                    return;
                case R.id.btnNumber5:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_select_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("5");
                    return;
                case R.id.btnNumber6:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_select_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("6");
                    return;
                case R.id.btnNumber7:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_select_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("7");
                    return;
                case R.id.btnNumber8:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_select_8);
                    numberImage9.setImageResource(R.drawable.ic_number_9);
                    addDigit("8");
                    return;
                case R.id.btnNumber9:
                    numberImage0.setImageResource(R.drawable.ic_number_0);
                    numberImage1.setImageResource(R.drawable.ic_number_1);
                    numberImage2.setImageResource(R.drawable.ic_number_2);
                    numberImage3.setImageResource(R.drawable.ic_number_3);
                    numberImage4.setImageResource(R.drawable.ic_number_4);
                    numberImage5.setImageResource(R.drawable.ic_number_5);
                    numberImage6.setImageResource(R.drawable.ic_number_6);
                    numberImage7.setImageResource(R.drawable.ic_number_7);
                    numberImage8.setImageResource(R.drawable.ic_number_8);
                    numberImage9.setImageResource(R.drawable.ic_number_select_9);
                    addDigit("9");
                    return;
                // Ids without a case do nothing and never reach onBackPressed.
                default:
                    return;
            }
        }
        onBackPressed();
    }

    /**
     * Sets up the window, layout, state lists and preferences before looking up the views, so
     * addDigit and onClick find every field set. The first prompt asks for the old passcode.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Passing the same flag as value and mask turns on full-screen mode for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ios_lock);
        // Both lists start empty, and addDigit relies on enteredPin starting at size zero so that
        // the first digit fills pinDot1.
        enteredPin = new ArrayList<>();
        savedPin = new ArrayList<>();
        // Mode 0 is Context.MODE_PRIVATE. The stored passcode is read from and written to this
        // preferences file under "pass_code".
        prefs = getSharedPreferences("lockscreen_setting", 0);
        // A single editor is kept for the activity's lifetime and is used only when the new code
        // is confirmed.
        editor = prefs.edit();
        btnBack = (ImageView) findViewById(R.id.btnBack);
        hintText = (TextView) findViewById(R.id.txtHintTextPassword);
        // The six dot views are Buttons whose appearance is changed here only through
        // setDotDrawable.
        pinDot1 = (Button) findViewById(R.id.hidePin1);
        pinDot2 = (Button) findViewById(R.id.hidePin2);
        pinDot3 = (Button) findViewById(R.id.hidePin3);
        pinDot4 = (Button) findViewById(R.id.hidePin4);
        pinDot5 = (Button) findViewById(R.id.hidePin5);
        pinDot6 = (Button) findViewById(R.id.hidePin6);
        // The key images are looked up by the same ids that onClick switches on.
        numberImage1 = (ImageView) findViewById(R.id.btnNumber1);
        numberImage2 = (ImageView) findViewById(R.id.btnNumber2);
        numberImage3 = (ImageView) findViewById(R.id.btnNumber3);
        numberImage4 = (ImageView) findViewById(R.id.btnNumber4);
        numberImage5 = (ImageView) findViewById(R.id.btnNumber5);
        numberImage6 = (ImageView) findViewById(R.id.btnNumber6);
        numberImage7 = (ImageView) findViewById(R.id.btnNumber7);
        numberImage8 = (ImageView) findViewById(R.id.btnNumber8);
        numberImage9 = (ImageView) findViewById(R.id.btnNumber9);
        numberImage0 = (ImageView) findViewById(R.id.btnNumber0);
        btnClearNumber = (TextView) findViewById(R.id.btnClearNumber);
        btnDeletePassword = (TextView) findViewById(R.id.btndeletepassword);
        hintText.setText("Enter Old PassCode");
        // Each listener receives the activity itself, which lets it reach public members such as
        // enteredPin, hintText or resetPinDots.
        btnBack.setOnClickListener(new ChangeLockBackClickListener(this));
        btnClearNumber.setOnClickListener(new ChangeLockDeleteClickListener(this));
        btnDeletePassword.setOnClickListener(new ChangeLockResetClickListener(this));
    }
}
