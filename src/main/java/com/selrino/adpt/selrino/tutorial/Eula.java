/*
 * Shows the licence text, built from eight string resources, and records whether the user accepts
 * it in the default shared preferences. onCreate assembles the text, titles the screen with the
 * app name and version name, and wires both buttons to onClick. Accepting stores "show" = true and
 * the current versionCode under "version", then returns RESULT_OK. Cancelling or going back
 * returns RESULT_CANCELED. Tutorial.onResume reads the same two keys to decide whether this screen
 * must appear again.
 */
package com.selrino.adpt.selrino.tutorial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selrino.adpt.R;

public class Eula extends Activity implements View.OnClickListener{

    TextView lbl_head, lbl_eulaText;
    public PackageInfo versionInfo;
    Button accept,cancel;
    SharedPreferences prefs;
    private  String message = "", condition_one = "", condition_two = "", condition_three = "", condition_four = "", condition_five = "", condition_six = "", condition_seven = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_eula);

        message = getResources().getString(R.string.message);
        condition_one = getResources().getString(R.string.condition_one);
        condition_two = getResources().getString(R.string.condition_two);
        condition_three = getResources().getString(R.string.condition_three);
        condition_four = getResources().getString(R.string.condition_four);
        condition_five = getResources().getString(R.string.condition_five);
        condition_six = getResources().getString(R.string.condition_six);
        condition_seven = getResources().getString(R.string.condition_seven);

        StringBuffer eulaText;
        // Joins the message and the seven conditions with a blank line (two newlines) between
        // each, giving eight paragraphs with no trailing separator.
        eulaText =
                new StringBuffer(message)
                        .append("\n\n")
                        .append(condition_one)
                        .append("\n\n")
                        .append(condition_two)
                        .append("\n\n")
                        .append(condition_three)
                        .append("\n\n")
                        .append(condition_four)
                        .append("\n\n")
                        .append(condition_five)
                        .append("\n\n")
                        .append(condition_six)
                        .append("\n\n")
                        .append(condition_seven);

        String final_Eula = eulaText.toString();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        lbl_head = (TextView) findViewById(R.id.lbl_head);
        lbl_eulaText = (TextView) findViewById(R.id.txt_eula);
        accept = (Button) findViewById(R.id.btn_accept);
        cancel = (Button) findViewById(R.id.btn_cancel);


        // Kept in a field because onClick later stores its versionCode.
        versionInfo = getPackageInfo();
        String title = getString(R.string.app_name) + " " + versionInfo.versionName;
        lbl_head.setText(title);
        lbl_eulaText.setText(final_Eula);

        accept.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_accept) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("show", true);
            editor.putInt("version", versionInfo.versionCode);
            // commit writes synchronously, so both keys are stored before the calling activity can
            // read them in its onResume.
            editor.commit();
            // Tutorial.onActivityResult does nothing for RESULT_OK on request code 1, so the
            // tutorial simply carries on.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            // A declined licence makes Tutorial.onActivityResult finish the tutorial as well.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Looks up this package's own info and returns null if the package manager reports the name as
     * not found.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back counts as declining, the same as the cancel button.
        setResult(RESULT_CANCELED);
        finish();
    }
}
