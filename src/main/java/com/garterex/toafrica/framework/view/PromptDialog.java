/*
 * Builds prompt dialogs. The setters store the title, the message, the message alignment and two
 * optional buttons, and create() inflates the layout, fills it and wires each button; show() does
 * both and returns the shown dialog. Messages and button labels come only from resource ids,
 * resolved against the builder's Context when set. A button with a listener hands the dialog to
 * that listener and leaves dismissal to it, while a button with no listener only dismisses.
 */
package com.garterex.toafrica.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * A prompt with an optional title, a message and up to two buttons. A button is shown only when
 * it has a label; its listener gets the dialog and the button number, 1 or 2.
 */
public class PromptDialog extends Dialog {

    /**
     * View style 3 centres the message; other styles keep it left-aligned.
     */
    public static final int VIEW_STYLE_CENTER = 3;

    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Starts at 0, so unless it is set to VIEW_STYLE_CENTER the message is aligned to the
         * start edge.
         */
        private int viewStyle;
        private CharSequence button1Text;
        private CharSequence button2Text;
        private OnClickListener button1Listener;
        private OnClickListener button2Listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            // Resolved with getText, which keeps any styling in the string resource.
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setViewStyle(int viewStyle) {
            this.viewStyle = viewStyle;
            return this;
        }

        public Builder setButton1(int textId, OnClickListener listener) {
            button1Text = context.getText(textId);
            button1Listener = listener;
            return this;
        }

        public Builder setButton2(int textId, OnClickListener listener) {
            button2Text = context.getText(textId);
            button2Listener = listener;
            return this;
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context);
            View content = View.inflate(context, R.layout.prompt_dialog, null);
            TextView tvTitle = (TextView) content.findViewById(R.id.tv_prompt_title);
            TextView tvMessage = (TextView) content.findViewById(R.id.tv_prompt_message);
            tvTitle.setText(title);
            // A null or empty title hides its row; the message row always shows, and it is empty
            // if setMessage was never called.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvMessage.setText(message);
            tvMessage.setGravity(viewStyle == VIEW_STYLE_CENTER ? Gravity.CENTER : Gravity.START);
            bindButton(dialog, (Button) content.findViewById(R.id.bt_prompt_button1), button1Text, button1Listener, 1);
            bindButton(dialog, (Button) content.findViewById(R.id.bt_prompt_button2), button2Text, button2Listener, 2);
            dialog.setContentView(content);
            return dialog;
        }

        private void bindButton(final PromptDialog dialog, Button button, CharSequence text,
                                final OnClickListener listener, final int which) {
            // A button never given a label stays hidden, and button 2 still reports 2 even when
            // button 1 is hidden.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog stays open after this call unless the listener dismisses it.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Builds a new dialog on every call, so calling show twice puts up two dialogs.
         */
        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
