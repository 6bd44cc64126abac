/*
 * Lets the user pick one of six alarm sounds, toggle keep-screen-on, larger text and night mode,
 * and set screen brightness, storing each as a string in the "USER" preferences. onCreate reads
 * the stored values and applies brightness, keep-screen-on and text size to this window at once.
 * It restores the alarm choice through setMusic while the radio listeners are detached. The six
 * alarm buttons sit in three RadioGroups; each group's listener clears the other two so they act
 * as one choice, records the pick in alarm and previews it with MakeSound. The save button writes
 * everything back and finishes.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class Setari extends Activity {
    SeekBar i_lumina;
    /**
     * Static, so the value set from the stored c_rezolutie flag or on save outlives this instance;
     * true selects the larger text sizes in SetSetariFont.
     */
    static boolean b_rezolutie;
    CheckBox c_lumina;
    CheckBox c_rezolutie;
    CheckBox nightmode;
    RadioGroup radioGroup1;
    RadioGroup radioGroup2;
    RadioGroup radioGroup3;
    /**
     * Selected alarm as "1" to "6", written under the "alarma" key on save; it is "1" until
     * setMusic or a radio listener changes it.
     */
    String alarm = "1";
    /**
     * Most recently created instance; onCreate finishes the previous one before replacing it.
     */
    protected static Setari myinstance;
    /**
     * Shared preview player; MakeSound and onPause stop and release it and set it to null before
     * anything else uses it.
     */
    static MediaPlayer varMakeSound;
    
    
    /**
     * Returns null when the key was never saved, which every caller uses to choose a default.
     */
    private String LoadPreferences(String data) {
        SharedPreferences settings = getSharedPreferences("USER",MODE_PRIVATE);
        return settings.getString(data, null);
    }
	/**
	 * apply() writes to disk in the background, but the new value is visible to LoadPreferences at
	 * once.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences settings = getSharedPreferences("USER",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.apply();
	}    
    
	/**
	 * Plays alarm Sunet once: 1 to 5 map to bundled raw sounds, and any other value (6 from
	 * listener3) maps to the device's default ringtone. Any earlier player is released first, so
	 * previews never overlap.
	 */
	public void MakeSound(int Sunet) {
		try{
			// Errors from stop or release are swallowed so that a player in a bad state does not
			// prevent the new preview.
			if (varMakeSound != null) {
				varMakeSound.setLooping(false);
				varMakeSound.stop();
				varMakeSound.release();
				varMakeSound = null;
			}
		}catch (Exception e) {		
		}
		if (Sunet == 1){
			varMakeSound = MediaPlayer.create(this, R.raw.alarm1);		
		}else{
			if (Sunet == 2){
				varMakeSound = MediaPlayer.create(this, R.raw.alarm2);		
			}else{
				if (Sunet == 3){
					varMakeSound = MediaPlayer.create(this, R.raw.alarm3);		
				}else{
					if (Sunet == 4){
						varMakeSound = MediaPlayer.create(this, R.raw.alarm4);		
					}else{					
						if (Sunet == 5){
							varMakeSound = MediaPlayer.create(this, R.raw.alarm5);		
						}else{
							Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
							varMakeSound = MediaPlayer.create(getApplicationContext(), defaultSound);		
						}						
					}
				}
			}
		}
		// MediaPlayer.create returns null when it cannot prepare the sound; setLooping then throws
		// inside this try and nothing plays.
		try{	
			varMakeSound.setLooping(false);
			varMakeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			varMakeSound.setVolume(1.0f, 1.0f);
			varMakeSound.start();
		}catch (Exception e) {
		}		
	} 
	/**
	 * Saves every setting and applies it to this window before closing: the keep-screen-on flag,
	 * text size through SetSetariFont, and brightness.
	 */
	private final View.OnClickListener buttonSave = new View.OnClickListener() {
		public void onClick(View v) {
			SavePreferences("alarma", alarm); 
			if (c_lumina.isChecked()){
				SavePreferences("c_lumina", "1"); 
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
			}else{
				SavePreferences("c_lumina", "0"); 
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );	
			}	
			if (c_rezolutie.isChecked()){
				SavePreferences("c_rezolutie", "1"); 
				b_rezolutie = true;
			}else{
				SavePreferences("c_rezolutie", "0"); 
				b_rezolutie = false;
			}	
			SetSetariFont();
			if (nightmode.isChecked()){
				SavePreferences("nightmode", "1"); 
			}else{ 
				SavePreferences("nightmode", "0"); 
			}	
			int var_nr = i_lumina.getProgress();
			if (var_nr < 0 ){var_nr = 0 ;}
			if (var_nr > 100 ){var_nr = 100 ;}
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Window brightness is a 0..1 fraction, so a progress of 75 becomes 0.75f and a
			// progress of 40 becomes 0.4f.
			lp.screenBrightness = var_nr*0.01f;
			getWindow().setAttributes(lp);
			// Stored as text; onCreate parses it back with Integer.parseInt.
			SavePreferences("i_lumina", Integer.toString(var_nr));		
			finish();
		}
	};			 
    
    /**
     * Handles alarm1 and alarm2. A checkedId of -1 means the group was cleared, and it is ignored
     * so that clearing never records or plays anything.
     */
    private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == -1) {
                // No item selected
                return;
            }
            if(group == radioGroup1) {
            	radioGroup3.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
                radioGroup3.clearCheck(); // clear the other RadioGroup!
                radioGroup3.setOnCheckedChangeListener(listener3); // reset the listener
            	radioGroup2.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
                radioGroup2.clearCheck(); // clear the other RadioGroup!
                radioGroup2.setOnCheckedChangeListener(listener2); // reset the listener
            	// An id not matched here leaves alarm unchanged and plays nothing.
            	switch(checkedId) {
    	            case R.id.alarm1:
    	            	alarm = "1";
    	            	MakeSound(1);
    	                break;
    	            case R.id.alarm2:
    	            	alarm = "2";
    	            	MakeSound(2);
    	                break;
            	}
            }
        }
    };
    
    /**
     * Same scheme as listener1 for alarm3 and alarm4, clearing groups 1 and 3.
     */
    private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == -1) {
                // No item selected
                return;
            }

            if(group == radioGroup2) {
            	radioGroup1.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
                radioGroup1.clearCheck(); // clear the other RadioGroup!
                radioGroup1.setOnCheckedChangeListener(listener1); // reset the listener            	
            	radioGroup3.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
                radioGroup3.clearCheck(); // clear the other RadioGroup!
                radioGroup3.setOnCheckedChangeListener(listener3); // reset the listener
            	switch(checkedId) {
    	            case R.id.alarm3:
    	            	alarm = "3";
    	            	MakeSound(3);
    	                break;
    	            case R.id.alarm4:
    	            	alarm = "4";
    	            	MakeSound(4);
    	                break;
            	}
            }
        }
    };
    
    /**
     * Same scheme for alarm5 and alarm6; alarm6 passes 6 to MakeSound, which falls through to the
     * default ringtone.
     */
    private RadioGroup.OnCheckedChangeListener listener3 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == -1) {
                // No item selected
                return;
            }

            if(group == radioGroup3) {
                radioGroup1.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
                radioGroup1.clearCheck(); // clear the other RadioGroup!
                radioGroup1.setOnCheckedChangeListener(listener1); // reset the listener            	
                radioGroup2.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
                radioGroup2.clearCheck(); // clear the other RadioGroup!
                radioGroup2.setOnCheckedChangeListener(listener2); // reset the listener
            	switch(checkedId) {
    	            case R.id.alarm5:
    	            	alarm = "5";
    	            	MakeSound(5);
    	                break;
    	            case R.id.alarm6:
    	            	alarm = "6";
    	            	MakeSound(6);
    	                break;
            	}
            }
        }
    };
    
    /**
     * Applies brightness only when the finger lifts, not on each progress change, and does not
     * store it; only buttonSave persists the value.
     */
    private SeekBar.OnSeekBarChangeListener seekbarlistener = new SeekBar.OnSeekBarChangeListener() {

    	@Override
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		int var_nr = i_lumina.getProgress();
    		if (var_nr < 0 ){var_nr = 0 ;}
    		if (var_nr > 100 ){var_nr = 100 ;}
    		WindowManager.LayoutParams lp = getWindow().getAttributes();
    		lp.screenBrightness = var_nr*0.01f;
    		getWindow().setAttributes(lp);
    	}    

    	@Override
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		    		
    	}

    	@Override
    	public void onProgressChanged(SeekBar seekBar, int progress,
    			boolean fromUser) {
    	}
    };    
    
    /**
     * Sets text sizes in sp for the label, the six alarm buttons and the three checkboxes: 20 and
     * 16 when b_rezolutie is true, 16 and 12 otherwise. It looks every view up by id, so it must
     * run after setContentView.
     */
    void SetSetariFont(){    	
		if(b_rezolutie){ 
			((TextView) findViewById(R.id.Static_Text1)).setTextSize(20);
			((RadioButton) findViewById(R.id.alarm1)).setTextSize(16);
			((RadioButton) findViewById(R.id.alarm2)).setTextSize(16);
			((RadioButton) findViewById(R.id.alarm3)).setTextSize(16);
			((RadioButton) findViewById(R.id.alarm4)).setTextSize(16);
			((RadioButton) findViewById(R.id.alarm5)).setTextSize(16);
			((RadioButton) findViewById(R.id.alarm6)).setTextSize(16);
			((CheckBox) findViewById(R.id.c_lumina)).setTextSize(16);
			((CheckBox) findViewById(R.id.c_rezolutie)).setTextSize(16);
			((CheckBox) findViewById(R.id.nightmode)).setTextSize(16);
		}else{
			((TextView) findViewById(R.id.Static_Text1)).setTextSize(16);
			((RadioButton) findViewById(R.id.alarm1)).setTextSize(12);
			((RadioButton) findViewById(R.id.alarm2)).setTextSize(12);
			((RadioButton) findViewById(R.id.alarm3)).setTextSize(12);
			((RadioButton) findViewById(R.id.alarm4)).setTextSize(12);
			((RadioButton) findViewById(R.id.alarm5)).setTextSize(12);
			((RadioButton) findViewById(R.id.alarm6)).setTextSize(12);
			((CheckBox) findViewById(R.id.c_lumina)).setTextSize(12);
			((CheckBox) findViewById(R.id.c_rezolutie)).setTextSize(12);
			((CheckBox) findViewById(R.id.nightmode)).setTextSize(12);
		}    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{ 
        	// On first launch myinstance is null; the resulting NullPointerException is swallowed.
        	myinstance.finish();
        }catch(Exception e){}
        myinstance = this;

        
        setContentView(R.layout.activity_setari);
        radioGroup1 = findViewById(R.id.radioAlarms1);
        radioGroup2 = findViewById(R.id.radioAlarms2);
        radioGroup3 = findViewById(R.id.radioAlarms3);
    	radioGroup1.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
    	radioGroup2.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
    	radioGroup3.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop

    	// The groups start empty, so setMusic leaves exactly one button checked.
    	radioGroup1.clearCheck(); // clear the RadioGroup!
    	radioGroup2.clearCheck(); // clear the RadioGroup!
    	radioGroup3.clearCheck(); // clear the RadioGroup!
        
        c_lumina = findViewById(R.id.c_lumina);
        c_rezolutie = findViewById(R.id.c_rezolutie);
        nightmode = findViewById(R.id.nightmode);
		i_lumina = findViewById(R.id.i_lumina);	
		// Attached before the setProgress calls below; onProgressChanged is empty, so restoring
		// the progress has no side effect.
		i_lumina.setOnSeekBarChangeListener(seekbarlistener);
		// With no saved value, brightness defaults to 75%: 0.75f for the window and progress 75.
		if(LoadPreferences("i_lumina") == null){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = 0.75f;
			getWindow().setAttributes(lp);		
			i_lumina.setProgress(75);	
		}else{
			// The stored text was written by buttonSave as a clamped integer and is clamped again
			// before it reaches the window.
			int var_nr = Integer.parseInt(LoadPreferences("i_lumina"));
    		if (var_nr < 0 ){var_nr = 0 ;}
    		if (var_nr > 100 ){var_nr = 100 ;}
    		WindowManager.LayoutParams lp = getWindow().getAttributes();
    		lp.screenBrightness = var_nr*0.01f;
    		getWindow().setAttributes(lp);
			i_lumina.setProgress(Integer.parseInt(LoadPreferences("i_lumina"))); 
		}		
		// A missing c_rezolutie defaults to large text; any value other than "1", compared
		// ignoring case, means small text.
		if(LoadPreferences("c_rezolutie") == null){
			b_rezolutie = true;
			c_rezolutie.setChecked(true);
		}else{
			if(LoadPreferences("c_rezolutie").equalsIgnoreCase("1"))
			{
			b_rezolutie = true;
			c_rezolutie.setChecked(true);}
			else
				{
				b_rezolutie = false;
				c_rezolutie.setChecked(false);
				}
		}
		// Must run after b_rezolutie is set above, because it reads that flag.
		SetSetariFont();
		
		// Keep-screen-on defaults to on when it was never saved.
		if(LoadPreferences("c_lumina") == null){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
			c_lumina.setChecked(true);
		}else{
			if(LoadPreferences("c_lumina").equalsIgnoreCase("1"))
			{	
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );	
						c_lumina.setChecked(true); 
			}else{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
				c_lumina.setChecked(false); }
		}

		// Night mode is only stored and shown here; nothing in this class applies it.
		if(LoadPreferences("nightmode") == null){

			nightmode.setChecked(false);
		}else{
			if(LoadPreferences("nightmode").equalsIgnoreCase("1"))
			{	
			 	nightmode.setChecked(true);
			}else{
				nightmode.setChecked(false);}
		}
		
		setMusic();
    	// From here on, each user pick clears the other two groups and previews its sound.
    	radioGroup1.setOnCheckedChangeListener(listener1); // reset the listener
    	radioGroup2.setOnCheckedChangeListener(listener2); // reset the listener
    	radioGroup3.setOnCheckedChangeListener(listener3); // reset the listener
		findViewById(R.id.button1).setOnClickListener(buttonSave);
    }
    
    /**
     * Checks the button matching the stored alarm; "6" and any unknown value select alarm6. With
     * no stored value alarm1 is checked and kept.
     */
    protected void setMusic(){
		if(LoadPreferences("alarma") == null){
			radioGroup1.check(R.id.alarm1);
			alarm = "1";
		}else{
			if(LoadPreferences("alarma").equalsIgnoreCase("1"))
			{	alarm = "1";
				radioGroup1.check(R.id.alarm1);	
			}else{
				if(LoadPreferences("alarma").equalsIgnoreCase("2"))
				{	alarm = "2";
					radioGroup1.check(R.id.alarm2);	
				}else{
					if(LoadPreferences("alarma").equalsIgnoreCase("3"))
					{	alarm = "3";
					radioGroup2.check(R.id.alarm3);	
					}else{
						if(LoadPreferences("alarma").equalsIgnoreCase("4"))
						{	alarm = "4";
						radioGroup2.check(R.id.alarm4);	
						}else{
							if(LoadPreferences("alarma").equalsIgnoreCase("5"))
							{	alarm = "5";
							radioGroup3.check(R.id.alarm5);	
							}else{
								alarm = "6";
								radioGroup3.check(R.id.alarm6);
							}						
						}						
					}
				}
			}
		}
    }
    
    /**
     * Stops any preview so that sound does not continue once the screen is left, and detaches the
     * radio listeners. onResume reattaches them only after restoring the selection from
     * preferences, which discards any unsaved pick.
     */
    @Override
    protected void onPause() {
		super.onPause();
    	
    	try{
			if (varMakeSound != null) {
				varMakeSound.setLooping(false);
				varMakeSound.stop();
				varMakeSound.release();
				varMakeSound = null;
			}
		}catch (Exception e) {		
		}	    	   	
    	radioGroup1.setOnCheckedChangeListener(null);
    	radioGroup2.setOnCheckedChangeListener(null);
    	radioGroup3.setOnCheckedChangeListener(null);
    }
   
    /**
     * Also runs right after onCreate, so on first start setMusic runs twice with the same result.
     */
    @Override
    protected void onResume() {
		super.onResume();
    	
    	// setMusic runs with listeners detached so restoring the selection does not play a sound,
    	// as in onCreate.
    	radioGroup1.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
    	radioGroup2.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop
    	radioGroup3.setOnCheckedChangeListener(null); // remove the listener before clearing so we don't cause an infinite loop

    	radioGroup1.clearCheck(); // clear the RadioGroup!
    	radioGroup2.clearCheck(); // clear the RadioGroup!
    	radioGroup3.clearCheck(); // clear the RadioGroup!
    	
    	setMusic();
    	
    	radioGroup1.setOnCheckedChangeListener(listener1); // reset the listener
    	radioGroup2.setOnCheckedChangeListener(listener2); // reset the listener
    	radioGroup3.setOnCheckedChangeListener(listener3); // reset the listener
    }    
  
    
    
}
