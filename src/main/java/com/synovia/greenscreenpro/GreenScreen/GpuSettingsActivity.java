/*
 * Shows the green-screen settings screen and sends the user back to the camera screen for the
 * saved format. The fragment loads the preference XML and keeps the date and message switches, the
 * message text field and the help entry in fields. It keeps their summaries and enabled state in
 * step with the values GreenScreenUtils reads when filters are built. Back and the Up arrow both
 * start the matching camera activity and then close this one.
 */
package com.synovia.greenscreenpro.GreenScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.synovia.greenscreenpro.R;

public class GpuSettingsActivity extends AppCompatActivity  implements com.synovia.greenscreenpro.gpuvideoandroid.utils.Gpuhandy {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_greenscreen);

        // Skipped on recreation, where the fragment manager has already restored the fragment into
        // R.id.settings.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragmentEffects())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    @Override
    public void onBackPressed() {
        Log.e("CDA", "onKeyDown Called");




        // The stored value defaults to "PORTRATE" with that spelling. Only an exact match of
        // "LANDSCAPE", "PORTRATE" or "SQUARE" starts a camera screen; any other value just
        // finishes this activity.
        String screenFormat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("greenscreen_screen_format", "PORTRATE");


        // Return to the camera screen matching the selected format
        if( screenFormat.compareTo("LANDSCAPE") == 0) {
            Log.e("CDA", "onKeyDown Called");

            LandscapeCameraActivity.startActivity(this);
        }else
        if( screenFormat.compareTo("PORTRATE") == 0) {

            Log.e("CDA", "onKeyDown Called");
            PortraitCameraActivity.startActivity(this);

        }else
        if( screenFormat.compareTo("SQUARE") == 0) {

            Log.e("CDA", "onKeyDown Called");
            SquareCameraActivity.startActivity(this);
        }

// finish runs after whichever branch was taken, so this activity does not stay in the back stack
// behind the camera screen it started. super.onBackPressed is not called.
finish();
    }

    // The Up arrow that onCreate shows does what back does.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    private int getVideoFormat(){

        PreferenceUtil.getSharedPreferenceChoice(this,getString(R.string.preference_filter_choice_name),getString(R.string.preference_filter_choice_key));


        return 0;
    }






    /**
     * Loads the same preference XML as SettingsFragmentEffects, but sets up no listeners or
     * summaries.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            setPreferencesFromResource(R.xml.root_preferences_greenscreen, rootKey);

        }
    }



    public static class SettingsFragmentEffects extends PreferenceFragmentCompat implements
            SharedPreferences.OnSharedPreferenceChangeListener, Infodata {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {



            setPreferencesFromResource(R.xml.root_preferences_greenscreen, rootKey);

            // These lookups assume the XML declares all four keys; a missing key leaves a null
            // field, and the calls below then throw NullPointerException.
            datePref = getPreferenceManager().findPreference("key_greenscreen_date");
            prefeditorvalue = findPreference("key_greenscreen_message_value");
            messagePref = getPreferenceManager().findPreference("key_greenscreen_message");

            help_button = getPreferenceManager().findPreference("key_greenscreen_help");

            // The three entries are hidden, but their summaries, enabled states and listeners are
            // still set up below.
            datePref.setVisible(false);
            prefeditorvalue.setVisible(false);
            messagePref.setVisible(false);

            prefeditorvalue.setSummary(GreenScreenUtils.getGreenScreenMessageValue(getContext()) );

            if( GreenScreenUtils.getGreenScreenDateStatus(getContext()) ){
                datePref.setSummary("Display Date");
            }
            else {
                datePref.setSummary("No Display Date");
            }




            // The text field is usable only while the message switch is on. This matches
            // createGlFilter, which appends the message only when that switch is set.
            if( GreenScreenUtils.getGreenScreenMessageStatus(getContext() )){
                messagePref.setSummary("Display Message");
                prefeditorvalue.setEnabled(true);
            }else {
                messagePref.setSummary("No Display Message");

                prefeditorvalue.setEnabled(false);
            }



            // The listener flips the switch itself from its current state and returns false, so
            // the framework does not store newValue. setChecked does the saving, and the summary
            // and toast follow the new state.
            datePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {


                    SwitchPreference temp = (SwitchPreference) preference;
                    if( temp.isChecked()) {
                        datePref.setSummary("No Display Date");
                        datePref.setChecked(false);

                        Toast.makeText(getActivity(),"Date Off",Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        datePref.setSummary("Display Date");
                        datePref.setChecked(true);
                        Toast.makeText(getActivity(),"Date On",Toast.LENGTH_SHORT).show();


                    }

                    return false;
                }
            });


            // Follows the same pattern as the date switch, and also enables or disables the
            // message text field.
            messagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {


                    SwitchPreference temp = (SwitchPreference) preference;
                    if( temp.isChecked()) {
                        messagePref.setSummary("No Display Message");
                        messagePref.setChecked(false);

                        prefeditorvalue.setEnabled(false);

                        Toast.makeText(getActivity(),"Message Off",Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        messagePref.setSummary("Display Message");
                        messagePref.setChecked(true);
                        prefeditorvalue.setEnabled(true);
                        Toast.makeText(getActivity(),"Message On",Toast.LENGTH_SHORT).show();


                    }

                    return false;
                }
            });



            // Plain text input with no multi-line flag.
            prefeditorvalue.setOnBindEditTextListener(new EditTextPreference.OnBindEditTextListener() {
                @Override
                public void onBindEditText(EditText editText) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            });


            // Returns true so the typed text is stored under key_greenscreen_message_value, where
            // createGlFilter reads it; the summary shows the same text.
            prefeditorvalue.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String curval = newValue.toString();


                    Toast.makeText(getActivity(),"Message: " + curval,Toast.LENGTH_SHORT).show();
                    prefeditorvalue.setSummary(curval);
                    return true;
                }
            });


            // Opens the address from gotoGreenScreenVideo with ACTION_VIEW, leaving the choice of
            // app to the system.
            help_button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( GreenScreenUtils.gotoGreenScreenVideo())));
                    return true;
                }
            });

        }

        /**
         * Set in onCreatePreferences; each fragment holds its own, so none outlives its activity.
         */
        public SwitchPreference datePref;
        public EditTextPreference prefeditorvalue;
        public SwitchPreference messagePref;
        public Preference help_button;




        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // Reacts only to the "test" key, writing its boolean state into the date switch
            // summary.
            if (key.equals("test"))
            {

                if(sharedPreferences.getBoolean("test", false))
                    datePref.setSummary("Enabled");
                else
                    datePref.setSummary("Disabled");

            }
        }
    }
}
