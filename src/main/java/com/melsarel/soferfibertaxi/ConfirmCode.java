/*
 * Sends the code typed in editText1, together with the stored virtual IMEI, as a "confirm_code"
 * request to one of two server URLs chosen by "currentlinknumber". The reply returns through
 * MapWebService on the UI thread. A network failure goes to ShowNetError, and any other body goes
 * to AfterConfirm, which parses it and shows a dialog. That dialog finishes the screen only when
 * the confirmation succeeds.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Confirma contul cu codul primit pe e-mail; dupa confirmare se revine la RegisterActivity pentru
 * autentificare.
 */
public class ConfirmCode extends Activity {

    String WEB_SERVICE_URL;
    EditText mCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmcode);

        if (getSharedPreferences("USER", Context.MODE_PRIVATE).getString("currentlinknumber", "1").equalsIgnoreCase("1")) {
            WEB_SERVICE_URL = getString(R.string.WEB_URL1);
        } else {
            WEB_SERVICE_URL = getString(R.string.WEB_URL2);
        }

        mCodeView = findViewById(R.id.editText1);
        findViewById(R.id.buttonDone).setOnClickListener(v -> attemptConfirm());
        findViewById(R.id.buttonInchide).setOnClickListener(v -> finish());
    }

    private void attemptConfirm() {
        // Clears an error left over from an earlier empty submit before the field is checked
        // again.
        mCodeView.setError(null);
        // Trimmed, so a code made only of spaces counts as empty and is never sent.
        String code = mCodeView.getText().toString().trim();
        if (code.isEmpty()) {
            mCodeView.setError(getString(R.string.error_field_required));
            mCodeView.requestFocus();
            return;
        }
        // imei este cel primit la register_new / resend_code
        List<Pair<String, String>> pairs = new ArrayList<>();
        pairs.add(new Pair<>("action", "confirm_code"));
        pairs.add(new Pair<>("imei", getSharedPreferences("USER", Context.MODE_PRIVATE).getString("VirtualImei", "0")));
        pairs.add(new Pair<>("code", code));
        new MapWebService().execute(WEB_SERVICE_URL, "confirm_code", pairs, ConfirmCode.this);
    }

    /**
     * Reply {"result":{"ok":"1"}} confirms the account; anything else is a wrong code.
     */
    public void AfterConfirm(String rezultat) {
        // Stays "0" when the body is not JSON, has no "result" key or has no "ok" inside it; all
        // of these count as a wrong code. "result" is read as a string and parsed again, so it
        // works whether the server sends a nested object or JSON text.
        String ok = "0";
        try {
            JSONObject json = new JSONObject(rezultat);
            ok = new JSONObject(json.getString("result")).getString("ok");
        } catch (Exception ignored) {
        }
        MyDialog.Builder builder = new MyDialog.Builder(ConfirmCode.this);
        builder.setTitle(getString(R.string.atentie));
        if (ok.equalsIgnoreCase("1")) {
            builder.setMessage("Contul a fost confirmat.\nVa puteti autentifica.");
            builder.setPositiveButton("OK", (dialog, which) -> {
                dialog.dismiss();
                // Only the success path closes the screen; after a wrong code the user stays here
                // and can try again.
                finish();
            });
        } else {
            builder.setMessage("Codul introdus nu este corect.");
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        }
        builder.create().show();
    }

    public void ShowNetError() {
        MyDialog.Builder builder = new MyDialog.Builder(ConfirmCode.this);
        builder.setTitle(getString(R.string.atentie));
        builder.setMessage(getString(R.string.NoInternetConnection));
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] result) {
            // Moved to the UI thread because both handlers create and show dialogs.
            runOnUiThread(() -> {
                try {
                    // "error" in result[1], in any case, marks a failed request; every other value
                    // is passed on as a reply body.
                    if (!result[1].equalsIgnoreCase("error")) {
                        AfterConfirm(result[1]);
                    } else {
                        ShowNetError();
                    }
                } catch (Exception ignored) {
                }
            });
        }
    }
}
