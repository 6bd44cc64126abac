/*
 * Builds custom dialogs from the my_dialog layout with an optional title, message, rating bar,
 * progress indicator and up to two buttons. Builder methods store settings, and create() inflates
 * the layout, shows or hides each part, wires each button to call its listener and then dismiss,
 * and returns a MyDialog with a transparent window background. MyDialog's own setMessage and
 * getRating look up views in that content, and its back handling follows the enableBack value
 * copied from the builder.
 */
package com.melsarel.soferfibertaxi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

public class MyDialog extends Dialog {
    /**
     * Private, so instances come only from Builder.create().
     */
    private MyDialog(Context context) {
        super(context);
    }

    /**
     * When false the back key is ignored; create() copies the builder's setting here.
     */
    boolean enableBack = true;
    @Override
    public void onBackPressed() {
        if(enableBack) {
            super.onBackPressed();
            dismiss();
        }
    }

    /**
     * Must be called after create(), since the message view exists only once the content is set.
     */
    public void setMessage(String msg){
        TextView msgText = findViewById(R.id.message);
        msgText.setText(msg);
    }

    /**
     * Drops any fraction of the bar's value, so 3.5 stars gives 3; returns 0 if the bar cannot be
     * read.
     */
    public int getRating(){
        int rez = 0;
        try {
            RatingBar ratingBar = findViewById(R.id.ratingBar);
            rez = (int)ratingBar.getRating();
        }
        catch (Exception ignored){
        }
        return rez;
    }

    public static class Builder {
        private Context context;
        private String title, message;
        private int rating = 0;
        private boolean showProgress = false;
        private boolean isCancelable = false, enableBack = true,showRating=false;
        private View layout;
        private String positiveButtonText, negativeButtonText;
        private android.content.DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        /**
         * These references point at the result of the most recent create(); getRatingBar and
         * getMessage return null before the first create().
         */
        private MyDialog dialog;
        private TextView myMessage;
        private  RatingBar myRating;
        public RatingBar getRatingBar(){
            return myRating;
        }
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * Calling this is what makes the rating bar visible; the value becomes the bar's starting
         * rating.
         */
        public Builder setRating(int rating) {
            showRating = true;
            this.rating = rating;
            return this;
        }
        public TextView getMessage() {
            return myMessage;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder showProgress(boolean progress) {
            this.showProgress = progress;
            return this;
        }

        /**
         * Applies to the next create() only, which resets it to false afterwards.
         */
        public Builder setCancelable(boolean state) {
            this.isCancelable = state;
            return this;
        }

        /**
         * Like setCancelable, reset to true by create() after use.
         */
        public Builder setBackAction(boolean state) {
            this.enableBack = state;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;

            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * Forces a relayout of the view from the last create(); before any create() layout is null
         * and the catch absorbs the call.
         */
        public void update(){
            try {
                layout.forceLayout();
            }
            catch (Exception ignored){
            }
        }
        /**
         * Builds a new MyDialog on each call. Only showProgress, isCancelable and enableBack
         * return to their defaults afterwards; title, message, buttons and rating stay set and
         * carry over to the next create() on the same builder.
         */
        public MyDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new MyDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This first content is replaced further down by the separately inflated copy that the
            // rest of this method fills in.
            dialog.setContentView(R.layout.my_dialog);
            View layout = inflater.inflate(R.layout.my_dialog, null,false);
            this.layout = layout;
            // A button without text is hidden; with text but no listener it is shown with no click
            // handler set here.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    // The listener runs before dismiss, so it can still read the dialog's views
                    // such as the rating bar.
                    layout.findViewById(R.id.positiveButton).setOnClickListener(view -> {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        ((Button) layout.findViewById(R.id.positiveButton)).setText("SS");
                        dialog.dismiss();
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if(showRating){
                myRating = layout.findViewById(R.id.ratingBar);
                myRating.setRating(rating);
                myRating.setVisibility(View.VISIBLE);
                myRating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> ratingBar.getRating());
            }
            else{
                // Looked up in both branches, so myRating is assigned whether or not the bar is
                // shown.
                myRating = layout.findViewById(R.id.ratingBar);
                myRating.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(view -> {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                    });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // Title and message follow the same rule: null hides the view.
            try {
                if (title != null) {
                    ((TextView) layout.findViewById(R.id.title)).setText(title);
                } else {
                    layout.findViewById(R.id.title).setVisibility(View.GONE);
                }
                myMessage = layout.findViewById(R.id.message);
                if (message != null) {
                    myMessage.setText(message);
                } else {
                    myMessage.setVisibility(View.GONE);
                }
            }
            catch (Exception ignored){

            }
            // Visibility is set from the flag on every create(), and the flag is cleared right
            // after.
            if (showProgress) {
                layout.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.progress).setVisibility(View.GONE);
            }
            showProgress = false;

            dialog.setContentView(layout);
            dialog.setCancelable(isCancelable);
            isCancelable = false;
            dialog.enableBack = enableBack;
            enableBack = true;
            try {
                // Replaces the window's default background with a transparent one; any failure
                // keeps the default.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            catch (Exception ignored){

            }
            return dialog;
        }
    }
}
