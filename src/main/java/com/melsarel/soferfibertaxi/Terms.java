/*
 * Shows one of several text pages in a WebView, with the buttons chosen by the integer extra
 * tipFer. With tipFer 0 the user must accept, which returns RESULT_OK, or refuse, which after a
 * confirmation dialog sends them to the home screen; any other value offers only a close button.
 * onCreate wires the buttons and sets isTerms, then LoadTerms reads both fields to pick the text
 * and the tab look. Values other than 0 and 1 show the legal info text, and 2 also hides the
 * layoutButoane row.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.core.content.ContextCompat;

public class Terms extends Activity {

	/**
	 * Display mode from the launching intent: 0 accept or refuse, 1 close with the two tabs, other
	 * values only the legal text.
	 */
	int tipFer=0;
	/**
	 * Selects which tab LoadTerms shows in modes 0 and 1: true for the terms text, false for the
	 * privacy text.
	 */
	boolean isTerms=true;

	WebView myMesaj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, so a plain launch asks the user to accept.
		tipFer = getIntent().getIntExtra("tipFer", 0);
		isTerms=true;

				setContentView(R.layout.activity_terms);

				myMesaj=findViewById(R.id.myWebView);

				if (tipFer==0){
					findViewById(R.id.buttonAccepta).setOnClickListener(v -> {
                        // Accepting reports RESULT_OK to a caller that started this screen for a
                        // result.
                        setResult(Activity.RESULT_OK);
                        finish();
                    });
					findViewById(R.id.buttonAccepta).setVisibility(View.VISIBLE);
					findViewById(R.id.buttonRefuza).setOnClickListener(v -> {
						MyDialog.Builder builder;
						builder = new MyDialog.Builder(Terms.this);
						builder.setTitle(Terms.this.getString(R.string.atentie));
						builder.setMessage(Terms.this.getString(R.string.notAcceptedTerms));
						builder.setPositiveButton(getString(R.string.No), (dialog, which) -> dialog.dismiss());
						// Confirming the refusal goes to the home screen and closes this one
						// without setting a result, so the caller sees the default canceled
						// result.
						builder.setNegativeButton(getString(R.string.Da), (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        });
						builder.showProgress(false);
						builder.setCancelable(false);
						builder.setBackAction(true);
						// Any exception from showing the dialog is swallowed, leaving the screen
						// as it was.
						try {
							builder.create().show();
						} catch (Exception ignored) {
						}
					});
					((Button) findViewById(R.id.buttonRefuza)).setText(getString(R.string.Refuza));
				}
				else{
					findViewById(R.id.buttonAccepta).setVisibility(View.GONE);
					// Outside mode 0 there is nothing to accept, so this button only closes and
					// returns the default result.
					findViewById(R.id.buttonRefuza).setOnClickListener(v -> finish());
					((Button) findViewById(R.id.buttonRefuza)).setText(getString(R.string.Close));
				}

				// Mode 2 hides the layoutButoane row and wires no tab listeners; LoadTerms then
				// shows the legal info text.
				if (tipFer==2){
					findViewById(R.id.layoutButoane).setVisibility(View.GONE);
				}
				else {
					findViewById(R.id.layoutButoane).setVisibility(View.VISIBLE);

					isTerms = true;
					// Each tab sets isTerms before calling LoadTerms, which reads it to choose the
					// text.
					findViewById(R.id.buttonTerms).setOnClickListener(v -> {
                        isTerms = true;
                        LoadTerms();
                    });

					findViewById(R.id.buttonConditii).setOnClickListener(v -> {
                        isTerms = false;
                        LoadTerms();
                    });
				}
				// isTerms is true here, so modes 0 and 1 open on the terms tab.
				LoadTerms();
	}

	private void LoadTerms() {
		if (tipFer==0 || tipFer==1){
			if(isTerms) {
				// The shown tab is disabled and grey while the other is enabled and green, so
				// tapping the current tab does nothing.
				findViewById(R.id.buttonTerms).setEnabled(false);
				findViewById(R.id.buttonConditii).setEnabled(true);
				findViewById(R.id.buttonTerms).setBackground(ContextCompat.getDrawable(this, R.drawable.header_button_grey));
				findViewById(R.id.buttonConditii).setBackground(ContextCompat.getDrawable(this, R.drawable.header_button_green));
				myMesaj.loadData(getString(R.string.text_terms), "text/html", null);
			}
			else {
				findViewById(R.id.buttonTerms).setEnabled(true);
				findViewById(R.id.buttonConditii).setEnabled(false);
				findViewById(R.id.buttonTerms).setBackground(ContextCompat.getDrawable(this, R.drawable.header_button_green));
				findViewById(R.id.buttonConditii).setBackground(ContextCompat.getDrawable(this, R.drawable.header_button_grey));
				myMesaj.loadData(getString(R.string.text_privacy), "text/html", null);
			}
		}
		else {
			myMesaj.loadData(getString(R.string.legal_info_text), "text/html", null);
		}
		// Set after loadData and replaced on every call, so each tab switch gets a client whose
		// reloaded flag starts false.
		myMesaj.setWebViewClient(new WebViewClient(){
			boolean reloaded=false;
			@Override
			public void onPageFinished(WebView view, String url) {
				// Each finished load, including the one started by reload, scrolls back to the
				// top.
				view.scrollTo(0,0);
				// Reloading from onPageFinished fires onPageFinished again, so each load reloads
				// once only.
				if(!reloaded) {
					reloaded=true;
					view.reload();
				}
			}
		});

	}


	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}
}
