/*
 * Builds a custom alert dialog from a layout. The Builder collects a title, a message, a
 * cancelable flag and up to two button labels with listeners, and create() inflates the layout,
 * fills it and wires each button. create() reads the fields once, so setter calls made afterwards
 * don't change a dialog already built. Each call inflates a fresh view, so one Builder can create
 * several dialogs.
 */
package com.garterex.toafrica.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * An alert with title, message and positive/negative buttons, built like AlertDialog. A button
 * click calls its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE and then dismisses the dialog.
 */
public class HuzAlertDialog extends Dialog {

    public HuzAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is
         * called.
         */
        private boolean cancelable = true;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public HuzAlertDialog create() {
            HuzAlertDialog dialog = new HuzAlertDialog(context);
            View content = View.inflate(context, R.layout.huz_alert_dialog, null);
            TextView tvTitle = (TextView) content.findViewById(R.id.tv_alert_title);
            tvTitle.setText(title);
            // A null or empty title collapses its row, so a message-only alert has no blank gap
            // above the message.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) content.findViewById(R.id.tv_alert_message)).setText(message);
            bindButton(dialog, (Button) content.findViewById(R.id.bt_alert_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) content.findViewById(R.id.bt_alert_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // Applied to the dialog itself, so false blocks both back-key and outside-touch
            // cancelling.
            dialog.setCancelable(cancelable);
            dialog.setContentView(content);
            return dialog;
        }

        private void bindButton(final HuzAlertDialog dialog, Button button, CharSequence text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides a button; an empty label still shows an empty, clickable button. A
            // label with a null listener gives a button that only dismisses.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // Dismissal runs after the listener returns, whatever the listener did, so a
                    // listener cannot keep this dialog open.
                    dialog.dismiss();
                }
            });
        }
    }
}
