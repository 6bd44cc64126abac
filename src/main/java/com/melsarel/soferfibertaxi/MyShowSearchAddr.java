/*
 * Runs a full-screen address search dialog: the user picks a judet and an oras from filterable
 * drop-downs, types a street and number, and sends them to MySearchAddr. execute builds the dialog
 * and calls LoadJudete. That request's reply comes back through MapWebService on the UI thread to
 * MyLoadJudeteF, which fills the judet adapter and calls LoadOrase, whose reply reaches
 * MyLoadOraseF. The oras request carries the judet button's label, so that label is the selection
 * state read by the oras loader, the label rules and StartSearch. Each panel switch shows one of
 * Principal, judeteView and oraseView and hides the other two, and judetName, orasName and the
 * loaded lists are static, so they are shared by every instance.
 */
package com.melsarel.soferfibertaxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MyShowSearchAddr {
    private Dialog dialog_search_addr;
    /**
     * Read from the USER preferences key VirtualImei in execute, defaulting to "0", and sent as
     * the imei parameter of both list requests.
     */
    String myDeviceId;
    private Activity myParent;
    /**
     * Street and number exactly as typed, captured again on each StartSearch call.
     */
    String stradaStr,nrStr;
    /**
     * Static, so the last picks outlive a single dialog; the panel switches and reset buttons set
     * them back to "".
     */
    private static String judetName="",orasName="";
    private static String[] judeteName,oraseName;
    private JudeteAdapter judetAdapter;
    private OraseAdapter orasAdapter;
    /**
     * Replaced on each successful parse; the adapter built from it snapshots it at construction as
     * its filter source.
     */
    private static ArrayList<Judete> myJudete;
    private static ArrayList<Orase> myOrase;
    /**
     * Progress dialogs for the two requests; they stay null until the first LoadJudete or
     * LoadOrase call, which the cancel steps tolerate through their catch.
     */
    MyDialog progresJudete,progresOrase;
    private AutoCompleteTextView judetView;
    private AutoCompleteTextView orasView;
    private Button buttonJudete;
    private Button buttonOrase;
    /**
     * Hides the keyboard of the search dialog's window, from its focused view or else its decor
     * view; any failure is swallowed.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) myParent.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = dialog_search_addr.getCurrentFocus();
            if (view == null) {
                // With no focused view, the decor view still supplies the dialog window's token
                // that hideSoftInputFromWindow needs.
                view = dialog_search_addr.getWindow().getDecorView();
            }
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }
    /**
     * Only stores the activity; the other methods rely on the dialog and views that execute
     * creates, so execute must run first.
     */
    MyShowSearchAddr(Activity myParent) {
        this.myParent = myParent;
    }
    /**
     * Opens the judete panel and clears the typed text and judetName; filtering with "" matches
     * every entry of the adapter's snapshot, so a list narrowed earlier shows in full again.
     */
    private void ShowJudete() {
        dialog_search_addr.findViewById(R.id.Principal).setVisibility(View.GONE);
        dialog_search_addr.findViewById(R.id.oraseView).setVisibility(View.GONE);
        dialog_search_addr.findViewById(R.id.judeteView).setVisibility(View.VISIBLE);
        judetView.setText("");
        judetName = "";
        judetAdapter.getFilter().filter("");
    }
    /**
     * Same as ShowJudete for cities; until the city list has loaded orasAdapter is an empty one.
     */
    private void ShowOrase() {
        try{
            dialog_search_addr.findViewById(R.id.Principal).setVisibility(View.GONE);
            dialog_search_addr.findViewById(R.id.oraseView).setVisibility(View.VISIBLE);
            dialog_search_addr.findViewById(R.id.judeteView).setVisibility(View.GONE);
            orasView.setText("");
            orasName = "";
            orasAdapter.getFilter().filter("");
        }catch(Exception ignored){}
    }
    private void setMapFonts(){
        Display display = myParent.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Uses the longer screen side, so rotation does not change the size: 800x1280 gives 1280,
        // at least 1024, so 16; 600x960 gives 960, so 12. Sizes are scaled pixels, the unit
        // setTextSize(float) uses.
        int width = point.x > point.y ? point.x : point.y;
        if (width < 1024) {
            ((TextView)dialog_search_addr.findViewById(R.id.textView2)).setTextSize(12.f);
            ((AutoCompleteTextView)dialog_search_addr.findViewById(R.id.autocomplete_judete)).setTextSize(12.f);
            ((TextView)dialog_search_addr.findViewById(R.id.textView6)).setTextSize(12.f);
            ((AutoCompleteTextView)dialog_search_addr.findViewById(R.id.autocomplete_orase)).setTextSize(12.f);
        } else {
            ((TextView)dialog_search_addr.findViewById(R.id.textView2)).setTextSize(16.f);
            ((AutoCompleteTextView)dialog_search_addr.findViewById(R.id.autocomplete_judete)).setTextSize(16.f);
            ((TextView)dialog_search_addr.findViewById(R.id.textView6)).setTextSize(16.f);
            ((AutoCompleteTextView)dialog_search_addr.findViewById(R.id.autocomplete_orase)).setTextSize(16.f);
        }
    }
    /**
     * Builds, wires and shows the dialog and starts the list loads; the device id is read here
     * before any request uses it.
     */
    void execute(){
        SharedPreferences prefs = myParent.getSharedPreferences("USER", Context.MODE_PRIVATE);
        myDeviceId = prefs.getString("VirtualImei", "0");
        dialog_search_addr = new Dialog(myParent, android.R.style.Theme_Dialog);
        dialog_search_addr.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_search_addr.setCancelable(true);
        dialog_search_addr.setContentView(R.layout.dialog_str);
        dialog_search_addr.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Font sizing and the soft-input mode are applied when the dialog is shown, once its
        // window content exists.
        dialog_search_addr.setOnShowListener(dialog -> {
            setMapFonts();
            dialog_search_addr.getWindow().setSoftInputMode(16386);
        });

        buttonJudete = dialog_search_addr.findViewById(R.id.buttonJudete);
        judetView = dialog_search_addr.findViewById(R.id.autocomplete_judete);
        // Both pickers start empty, so they open even when a list fails to load.
        judetAdapter = new JudeteAdapter(myParent, R.layout.lista, new ArrayList<>());
        // Reset for the judet pick: restores the default label and the main panel, then reloads
        // the oras list, which is then requested with the default judet label.
        dialog_search_addr.findViewById(R.id.renuntaj).setOnClickListener(v -> {
            judetView.setText("");
            judetName = "";
            buttonJudete.setText(myParent.getResources().getString(R.string.Judet));
            judetAdapter.getFilter().filter("");
            dialog_search_addr.findViewById(R.id.Principal).setVisibility(View.VISIBLE);
            dialog_search_addr.findViewById(R.id.judeteView).setVisibility(View.GONE);
            dialog_search_addr.findViewById(R.id.oraseView).setVisibility(View.GONE);
            LoadOrase();
        });
        buttonJudete.setOnClickListener(v -> ShowJudete());
        judetView.setOnClickListener(v -> judetView.showDropDown());
        // Touch also opens the drop-down; returning false lets the field's normal touch handling,
        // such as focus and cursor placement, still run.
        judetView.setOnTouchListener((v, event) -> {
            judetView.showDropDown();
            return false;
        });
        judetView.setOnItemClickListener((parent, view, position, idx) -> {
            try {
                // The position indexes the adapter's items as last filtered, so the name is read
                // from the adapter rather than from myJudete; any failure leaves the state
                // unchanged.
                judetName = ((JudeteAdapter) judetView.getAdapter()).getItem(position).name;
                buttonJudete.setText(judetName);
                hideKeyboard();
                dialog_search_addr.findViewById(R.id.Principal).setVisibility(View.VISIBLE);
                dialog_search_addr.findViewById(R.id.judeteView).setVisibility(View.GONE);
                dialog_search_addr.findViewById(R.id.oraseView).setVisibility(View.GONE);
            } catch (Exception ignored) {}
        });
        // Leaving the judet field reloads the oras list for whatever the judet button shows, even
        // when no new judet was picked.
        judetView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
                LoadOrase();
        });

        buttonOrase = dialog_search_addr.findViewById(R.id.buttonOrase);
        orasView = dialog_search_addr.findViewById(R.id.autocomplete_orase);
        orasAdapter = new OraseAdapter(myParent, R.layout.lista, new ArrayList<>());
        orasView.setAdapter(orasAdapter);
        // Reset for the oras pick: the default Oras label is used only while the judet button
        // still shows its default, otherwise "Alege Oras", which StartSearch sends as empty.
        dialog_search_addr.findViewById(R.id.renuntao).setOnClickListener(v -> {
            orasView.setText("");
            orasName = "";
            if (buttonJudete.getText().toString().equalsIgnoreCase(myParent.getResources().getString(R.string.Judet)))
                buttonOrase.setText(myParent.getResources().getString(R.string.Oras));
            else
                buttonOrase.setText("Alege Oras");
            orasAdapter.getFilter().filter("");
            dialog_search_addr.findViewById(R.id.Principal).setVisibility(View.VISIBLE);
            dialog_search_addr.findViewById(R.id.judeteView).setVisibility(View.GONE);
            dialog_search_addr.findViewById(R.id.oraseView).setVisibility(View.GONE);
        });
        buttonOrase.setOnClickListener(v -> ShowOrase());
        orasView.setOnClickListener(v -> orasView.showDropDown());
        orasView.setOnTouchListener((v, event) -> {
            orasView.showDropDown();
            return false;
        });
        orasView.setOnItemClickListener((parent, view, position, idx) -> {
            try {
                orasName = ((OraseAdapter)orasView.getAdapter()).getItem(position).name;
                buttonOrase.setText(orasName);
                hideKeyboard();
                dialog_search_addr.findViewById(R.id.Principal).setVisibility(View.VISIBLE);
                dialog_search_addr.findViewById(R.id.judeteView).setVisibility(View.GONE);
                dialog_search_addr.findViewById(R.id.oraseView).setVisibility(View.GONE);
            } catch (Exception ignored) {}
        });
        // Keep the typed city only if it exactly matches one of the loaded entries
        orasView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String orasStr = orasView.getText().toString();
                OraseAdapter orase = (OraseAdapter)orasView.getAdapter();
                // Scans only the adapter's current items, which after a filter are just the
                // suggestions last published.
                for(int i=0;i<orase.getCount();i++) {
                    // compareTo is exact and case-sensitive: typing "xab" when the entry is "Xab"
                    // clears both the field and orasName.
                    if (orasStr.compareTo(orase.getItem(i).name) == 0) {
                        orasName = orase.getItem(i).name;
                        buttonOrase.setText(orasName);
                        return;
                    }
                }
                orasName = "";
                orasView.setText("");
            }
        });

        // Starts the load chain: judete first, then MyLoadJudeteF requests the oras list; replies
        // are handled in MapWebService.
        LoadJudete();
        buttonOrase.setText(myParent.getResources().getString(R.string.Oras));
        buttonJudete.setText(myParent.getResources().getString(R.string.Judet));
        Button renunta = dialog_search_addr.findViewById(R.id.btncancel);
        Button btncomanda = dialog_search_addr.findViewById(R.id.btntrimite);
        Button btncard = dialog_search_addr.findViewById(R.id.btncard);
        renunta.setOnClickListener(v -> dialog_search_addr.dismiss());
        // Both send buttons start the search and differ only in isCard; this dialog always passes
        // false for isComision.
        btncomanda.setOnClickListener(v -> {
            try {
                StartSearch(false, false);
            } catch (Exception ignored){}
        });
        btncard.setOnClickListener(v -> {
            try {
                StartSearch(true, false);
            } catch (Exception ignored){}
        });
        dialog_search_addr.show();
    }

    /**
     * Takes judet and oras from the button labels rather than from judetName or orasName, so a
     * preselected first oras counts as chosen; then it hands everything and the search dialog to
     * MySearchAddr.
     */
    private void StartSearch(boolean isCard,boolean isComision) {
        EditText strada = dialog_search_addr.findViewById(R.id.strsearch);
        EditText nr = dialog_search_addr.findViewById(R.id.nrsearch);
        stradaStr = strada.getText().toString();
        nrStr = nr.getText().toString();
        String orasStr,judetStr;
        // Button labels containing "Alege" are placeholders, not a selection
        if(buttonOrase.getText().toString().contains("Alege"))
            orasStr = "";
        else
            orasStr = buttonOrase.getText().toString();
        if(buttonJudete.getText().toString().contains("Alege"))
            judetStr = "";
        else
            judetStr = buttonJudete.getText().toString();
        MySearchAddr search = new MySearchAddr(stradaStr,nrStr,orasStr,judetStr,myParent,dialog_search_addr);
        search.isComision = isComision;
        search.isCard=isCard;
        search.execute();
    }

    /**
     * Shows a progress dialog that the back key cannot cancel, then sends the request;
     * MyLoadJudeteF closes it, or a retry's next LoadJudete call does.
     */
    private void LoadJudete() {
        // Closes a progress dialog left from an earlier call; on the first call the field is null
        // and the exception is swallowed.
        try {
            if (progresJudete.isShowing())
                progresJudete.cancel();
        } catch (Exception ignored) {}
        MyDialog.Builder builder = new MyDialog.Builder(myParent);
        builder.setTitle("Asteptati!");
        builder.setMessage("Incarca Judete...");
        builder.setCancelable(false);
        builder.showProgress(true);
        // Giving up on the load also closes the whole search dialog.
        builder.setNegativeButton("Renunta", (dialog, id) -> {
            progresJudete.cancel();
            dialog_search_addr.dismiss();
        });
        progresJudete = builder.create();
        progresJudete.show();
        MyLoadJudete();
    }

    /**
     * Same pattern as LoadJudete for the oras list; it runs after each judete parse, on judet
     * field blur and on judet reset, and each call closes the previous progress dialog before
     * replacing progresOrase.
     */
    private void LoadOrase() {
        try {
            if (progresOrase.isShowing())
                progresOrase.cancel();
        } catch (Exception ignored) {
        }
        MyDialog.Builder builder = new MyDialog.Builder(myParent);
        builder.setTitle("Asteptati!");
        builder.setMessage("Incarca Orase...");
        builder.setCancelable(false);
        builder.showProgress(true);
        builder.setNegativeButton("Renunta", (dialog, id) -> {
            progresOrase.cancel();
            dialog_search_addr.dismiss();
        });
        progresOrase = builder.create();
        progresOrase.show();
        MyLoadOrase();
    }

    /**
     * Expects a body shaped like {"judete":[{"denumire":...},...]}; on any parse error the adapter
     * is not replaced and no oras request is sent, but the progress dialog is still cancelled.
     */
    private void MyLoadJudeteF(String myResultJudete) {
        try {
            JSONObject jsonObject = new JSONObject(myResultJudete);
            JSONArray judeteJsonArray = jsonObject.getJSONArray("judete");
            judeteName = new String[judeteJsonArray.length()];
            myJudete = new ArrayList<>();
            for (int i = 0; i < judeteJsonArray.length(); i++) {
                JSONObject post = judeteJsonArray.getJSONObject(i);
                myJudete.add(new Judete(post.getString(("denumire"))));
            }
            judetAdapter = new JudeteAdapter(myParent,R.layout.lista,myJudete);
            judetView.setAdapter(judetAdapter);
            judetView.setHint("Selecteaza judetul");
            // The oras request is chained here, so it is sent only after the judete list parses
            // successfully.
            LoadOrase();
        } catch (Exception ignored) {}
        progresJudete.cancel();
    }
    /**
     * Label rule before parsing: while the judet button shows its default text the oras button
     * shows the default Oras text, otherwise "Alege Oras".
     */
    public void MyLoadOraseF(String myResultOrase) {
        if (buttonJudete.getText().toString().equalsIgnoreCase(myParent.getResources().getString(R.string.Judet)))
            buttonOrase.setText(myParent.getResources().getString(R.string.Oras));
        else
            buttonOrase.setText("Alege Oras");
        try {
            JSONObject jsonObject = new JSONObject(myResultOrase);
            JSONArray oraseJsonArray = jsonObject.getJSONArray("orase");
            oraseName = new String[oraseJsonArray.length()];
            myOrase = new ArrayList<>();
            for (int i = 0; i < oraseJsonArray.length(); i++) {
                JSONObject post = oraseJsonArray.getJSONObject(i);
                myOrase.add(new Orase(post.getString(("denumire"))));
            }
            orasAdapter = new OraseAdapter(myParent,R.layout.lista,myOrase);
            orasView.setAdapter(orasAdapter);
            orasView.setHint("Selecteaza orasul");
            // After a successful parse with a judet picked, the first entry is preselected; an
            // empty orase array makes get(0) throw, and the catch keeps "Alege Oras" although the
            // new, empty adapter is already set.
            if (buttonJudete.getText().toString().equalsIgnoreCase(myParent.getResources().getString(R.string.Judet)))
                buttonOrase.setText(myParent.getResources().getString(R.string.Oras));
            else
                buttonOrase.setText(myOrase.get(0).name);
        } catch (Exception ignored) {}
        // Runs whether parsing succeeded or failed, so the progress dialog never outlives a reply
        // that reached this method.
        progresOrase.cancel();
    }
    /**
     * One name from a denumire field; as an inner class, each instance holds a reference to its
     * enclosing MyShowSearchAddr.
     */
    public class Orase {
        public String name;
        Orase(String name) {
            this.name = name;
        }
    }
    /**
     * Same shape as Orase, for the judete list.
     */
    public class Judete {
        public String name;
        Judete(String name) {
            this.name = name;
        }
    }
    /**
     * Filters over tempItems, a snapshot taken at construction, because clear() and add() in
     * publishResults change items, the list shown. Each pass fills a new suggestions list, so
     * the one being published is not cleared under it.
     */
    public class OraseAdapter extends ArrayAdapter<Orase> {
        Context context;
        int resource;
        List<Orase> items, tempItems, suggestions;
        OraseAdapter(Context context, int resource, ArrayList<Orase> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;
            this.items = objects;
            tempItems = new ArrayList<>(items);
            suggestions = new ArrayList<>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resource, parent, false);
            }
            // Reads from items, the list publishResults rewrites, so positions follow the last
            // filter result.
            Orase myOrase = items.get(position);
            if (myOrase != null) {
                TextView lblName = convertView.findViewById(R.id.text1);
                if (lblName != null)
                    lblName.setText(myOrase.name);
            }
            return convertView;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
            textView.setBottom(30);
            if (position % 2 == 1) {
                textView.setBackgroundColor(Color.parseColor("#ccfae700"));
            } else {
                textView.setBackgroundColor(Color.parseColor("#ccfae700"));
            }
            return textView;
        }
        @Override
        public Filter getFilter() {
            return nameFilter;
        }
        private Filter nameFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((Orase) resultValue).name;
            }
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint gives empty results with count 0, which publishResults
                // ignores; "" matches every name, since every string contains the empty string.
                if (constraint != null) {
                    suggestions = new ArrayList<>();
                    for (Orase orase: tempItems) {
                        // Case-insensitive substring match: constraint "AB" keeps "xab" and "Abc"
                        // but not "a-b".
                        if (orase.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(orase);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    List<Orase> filterList = (ArrayList<Orase>) results.values;
                    // With zero matches the shown list is left as it was rather than emptied, so
                    // the drop-down keeps the previous suggestions.
                    if (results.count > 0) {
                        clear();
                        for (Orase orase : filterList) {
                            add(orase);
                            notifyDataSetChanged();
                        }
                    }
                } catch (Exception ignored) {}
            }
        };
    }
    /**
     * Same design as OraseAdapter for Judete entries: the same snapshot as filter source, a fresh
     * suggestions list per pass, and the same zero-match and null-constraint behaviour.
     */
    public class JudeteAdapter extends ArrayAdapter<Judete> {
        Context context;
        int resource;
        List<Judete> items, tempItems, suggestions;
        JudeteAdapter(Context context, int resource, ArrayList<Judete> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;
            this.items = objects;
            tempItems = new ArrayList<>(items);
            suggestions = new ArrayList<>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resource, parent, false);
            }
            Judete myJudet = items.get(position);
            if (myJudet != null) {
                TextView txtTitle = convertView.findViewById(R.id.text1);
                if (txtTitle != null)
                    txtTitle.setText(myJudet.name);
            }
            return convertView;
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
            textView.setBottom(30);
            if (position % 2 == 1) {
                textView.setBackgroundColor(Color.parseColor("#ccfae700"));
            } else {
                textView.setBackgroundColor(Color.parseColor("#ccfae700"));
            }
            return textView;
        }
        @Override
        public Filter getFilter() {
            return nameFilter;
        }
        private Filter nameFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((Judete) resultValue).name;
            }
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    // A new list per pass, so the list published by the previous pass is not
                    // altered while this one is built.
                    suggestions = new ArrayList<>();
                    for (Judete judet : tempItems) {
                        if (judet.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(judet);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    List<Judete> filterList = (ArrayList<Judete>) results.values;
                    // A zero count leaves the list unchanged, for example when the typed text
                    // matches no judet.
                    if (results.count > 0) {
                        clear();
                        for (Judete judet : filterList) {
                            add(judet);
                            notifyDataSetChanged();
                        }
                    }
                } catch (Exception ignored) {}
            }
        };
    }
    /**
     * Sends action=orase with the judet button's label and the device id; with no judet picked,
     * the label is the default Judet text.
     */
    private void MyLoadOrase() {
        List<Pair<String, String>> myList = new ArrayList<>();
        myList.add(new Pair<>("action", "orase"));
        myList.add(new Pair<>("judet", buttonJudete.getText().toString()));
        myList.add(new Pair<>("imei", myDeviceId));
        SharedPreferences prefs = myParent.getSharedPreferences("USER", Context.MODE_PRIVATE);
        // currentlinknumber picks the endpoint: "1", the default, compared ignoring case, selects
        // WEB_URL1, and any other value selects WEB_URL2.
        String currentLink = prefs.getString("currentlinknumber", "1");
        if (currentLink.equalsIgnoreCase("1")) {
            new MapWebService().execute(myParent.getString(R.string.WEB_URL1), "orase", myList, myParent);
        } else {
            new MapWebService().execute(myParent.getString(R.string.WEB_URL2), "orase", myList, myParent);
        }
    }
    /**
     * Same endpoint choice as MyLoadOrase; this request carries only the action and the device id.
     */
    private void MyLoadJudete() {
        List<Pair<String, String>> myList = new ArrayList<>();
        myList.add(new Pair<>("action", "judete"));
        myList.add(new Pair<>("imei", myDeviceId));
        SharedPreferences prefs = myParent.getSharedPreferences("USER", Context.MODE_PRIVATE);
        String currentLink = prefs.getString("currentlinknumber", "1");
        if (currentLink.equalsIgnoreCase("1")) {
            new MapWebService().execute(myParent.getString(R.string.WEB_URL1), "judete", myList, myParent);
        } else {
            new MapWebService().execute(myParent.getString(R.string.WEB_URL2), "judete", myList, myParent);
        }
    }
    /**
     * Routes each reply by response[0], the method name given to execute, and runs the handling on
     * the UI thread because it updates adapters and views.
     */
    private class MapWebService extends MyWebService {
        @Override
        protected void MyPostExecute(String[] response) {
            myParent.runOnUiThread(() -> {
                // A body equal to "error", ignoring case, opens a retry dialog; any other body
                // goes to the parser for its method.
                if (!response[1].equalsIgnoreCase("error")) {
                    if (response[0].equals("orase"))
                        MyLoadOraseF(response[1]);
                    else if (response[0].equals("judete"))
                        MyLoadJudeteF(response[1]);
                } else {
                    if (response[0].equals("orase")) {
                        MyDialog.Builder builderError = new MyDialog.Builder(myParent);
                        builderError.setTitle("Atentie!");
                        builderError.setMessage("Eroare Incarca Orase...");
                        builderError.setCancelable(false);
                        builderError.showProgress(true);
                        // Giving up closes the pending progress dialog and the search dialog.
                        builderError.setNegativeButton("Renunta", (dialog, id) -> {
                            progresOrase.cancel();
                            dialog_search_addr.dismiss();
                        });

                        // A retry calls LoadOrase, whose first step closes the progress dialog
                        // still showing from the failed attempt.
                        builderError.setPositiveButton("Reincearca", (dialog, id) -> LoadOrase());
                        MyDialog ecranEroare = builderError.create();
                        ecranEroare.show();
                    } else if (response[0].equals("judete")) {
                        MyDialog.Builder builderError = new MyDialog.Builder(myParent);
                        builderError.setTitle("Atentie!");
                        builderError.setMessage("Eroare Incarca Judete...");
                        builderError.setCancelable(false);
                        builderError.showProgress(true);
                        builderError.setNegativeButton("Renunta", (dialog, id) -> {
                            progresJudete.cancel();
                            dialog_search_addr.dismiss();
                        });

                        // A retry reruns LoadJudete, which on success chains the oras load again.
                        builderError.setPositiveButton("Reincearca", (dialog, id) -> LoadJudete());
                        MyDialog ecranEroare = builderError.create();
                        ecranEroare.show();
                    }
                }
            });
        }
    }
}
