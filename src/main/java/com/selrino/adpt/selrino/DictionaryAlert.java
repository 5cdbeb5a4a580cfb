/*
 * Shows a yes/no prompt about adding a word to the user dictionary, taking that word and a
 * suggestion from the launching intent's extras. Yes starts a background task that writes the word
 * to the platform user dictionary and to the core dictionary. The task then compares the core's
 * word count before and after to decide on success and on whether to rebuild the core engine. The
 * no button, onPause and the finished task each clear SoftKeyboard.mAddToDictionary. onDestroy
 * passes the suggestion back to SoftKeyboard and marks the alert as destroyed.
 */
package com.selrino.adpt.selrino;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.UserDictionary;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.selrino.adpt.CoreEngineInitialize;
import com.selrino.adpt.R;
import com.selrino.adpt.corehandler.CoreDictionary;
import com.selrino.adpt.corehandler.CoreEngine;
import com.selrino.adpt.util.Constants;
import com.selrino.adpt.util.VO;

import java.util.ArrayList;
import java.util.Collections;

public class DictionaryAlert extends Activity {

    private Button alertYes, alertNo;
    private CoreDictionary dictionaryWords;
    /**
     * Copy of the core user dictionary; the task compares its size before and after an add to
     * detect whether the dictionary grew.
     */
    private ArrayList<String> wordsList = new ArrayList<String>();
    private boolean mDefaultDictionary;
    private String wrongWord, suggestionWord;
    private AddToDic addToDic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dictionary_warning);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wrongWord = extras.getString("wrongWord");
            suggestionWord = extras.getString("suggestionword");
        }

        dictionaryWords = new CoreDictionary();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DictionaryAlert.this);
        mDefaultDictionary = sharedPref.getBoolean("default_dic", false);
        // Loaded in onCreate, before the buttons get their listeners, so the task has a baseline
        // count to compare against.
        addToList();
        alertYes = (Button) findViewById(R.id.alert_button_yes);
        alertNo = (Button) findViewById(R.id.alert_button_no);


        alertYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {
                    // A new task is created on each tap because an AsyncTask instance can be
                    // executed only once.
                    addToDic = new AddToDic();
                    addToDic.execute();
                } catch (Exception e) {

                }
            }
        });

        alertNo.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                SoftKeyboard.mAddToDictionary = false;
                finish();
            }
        });
    }//On create ends here

    //This method adding the words to wordslist
    public void addToList() {
        String[] words;

        if ((words = dictionaryWords.getUserDictionary()) != null) {
            Collections.addAll(wordsList, words);
            words = null;
        }
    }

    //On pause method of dictionary alert
    protected void onPause() {
        super.onPause();
        // Clears the pending-add flag whenever the alert leaves the foreground, not only when a
        // button is pressed.
        SoftKeyboard.mAddToDictionary = false;
    }

    //On destroy method of dictionary alert
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the activity if it is destroyed
        // while the task is running.
        if (addToDic != null && addToDic.progressDialog != null)
            addToDic.progressDialog.dismiss();
        // Hands the suggestion from the extras back to the keyboard's shared buffer and records
        // that the alert has closed.
        SoftKeyboard.suggestionWord.append(suggestionWord);
        SoftKeyboard.dictionaryAlertStatus = SoftKeyboard.DICTIONARY_ALERT_DESTROYED;
    }

    //Asynchronous task starts here
    private class AddToDic extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;
        private CoreEngine coreEngine;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(DictionaryAlert.this);
                progressDialog.setMessage(getResources().getString(R.string.progress_adding_word));
                // Not cancelable, so the user cannot dismiss the dialog before onPostExecute does.
                progressDialog.setCancelable(false);
                progressDialog.show();
                progressDialog.setProgress(10);
            } catch (Exception e) {

            }
        } //onPreExecute ends here

        protected Boolean doInBackground(final Void... unused) {
            boolean flag = false;
            boolean userAddWordFlag;
            int size;

            try {
                // Below Jelly Bean the older addWord overload with a locale type is used; newer
                // versions pass no shortcut and the current configuration locale. Either way the
                // word is trimmed and given frequency 1.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    UserDictionary.Words.addWord(DictionaryAlert.this, wrongWord.trim(), 1, UserDictionary.Words.LOCALE_TYPE_CURRENT);
                } else {
                    UserDictionary.Words.addWord(DictionaryAlert.this, wrongWord.trim(), 1, null, getResources().getConfiguration().locale);
                }
                // Count taken before the core insert; comparing it with the reloaded list shows
                // whether the core dictionary grew.
                size = wordsList.size();

                userAddWordFlag = dictionaryWords.addUserDictionaryWords(new String[]{wrongWord.trim()});
                wordsList.clear();
                addToList();
                // No growth counts as success only for a single-character word or when the core
                // reported the add. Otherwise the word is taken to be present already; e.g. an
                // already stored "hello" leaves the size unchanged and flag false.
                if (size == wordsList.size()) {
                    if ((wrongWord.trim().length() == 1) || (userAddWordFlag)) {
                        flag = true;
                    }
                } else {
                    // When the dictionary grew, the core engine is reinitialized, configured and
                    // published through VO with a fresh CoreDictionary. flag is set even if
                    // initialization fails.
                    CoreEngineInitialize.initializeCoreService(DictionaryAlert.this);
                    if (CoreEngineInitialize.initializeCore(DictionaryAlert.this)) {
                        coreEngine = CoreEngineInitialize.getCoreInstance();
                        coreEngine.setCapsStates(CoreEngineInitialize.KPT_SUGG_STATES.KPT_SUGG_FORCE_LOWER);
                        coreEngine.setMaxSuggestions(Constants.MAX_SUGGESTION);
                        coreEngine.setErrorCorrection(true);
                        VO.setCoreEngine(coreEngine);
                        VO.setDictionaryWords(new CoreDictionary());
                        SoftKeyboard.addToList();
                    }
                    flag = true;
                }
            } catch (final Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        } //doInBackground ends here

        protected void onPostExecute(final Boolean checkFlag) {
            super.onPostExecute(checkFlag);
            progressDialog.dismiss();
            if (!checkFlag) {
                Toast.makeText(DictionaryAlert.this, "Word is not added since it is already present in the core", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(DictionaryAlert.this, "Word added to user dictionary", Toast.LENGTH_SHORT).show();
                // setPersonalDic is called only after a successful add.
                dictionaryWords.setPersonalDic();
            }
            SoftKeyboard.mAddToDictionary = false;
            // finish runs after either outcome and leads to onDestroy, which passes the suggestion
            // back.
            finish();
        } //onPostExecute ends here
    }//Asynchronous task ends here

}//Dictionary alert
