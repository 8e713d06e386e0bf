/*
 * Shows a menu dialog for one phone number with up to four actions: open the dialer, open an SMS
 * composer, save the number as a contact, and copy it to the clipboard. The constructor sets the
 * layout and puts the number in the title. showD() displays and sizes the dialog and only then
 * wires the rows through setView, so the rows do nothing before showD is called. Each row acts
 * only when the number is non-empty and then closes the dialog. isSms decides whether the SMS row
 * is shown.
 */
package com.garterex.oa.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.util.ContactUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallPhoneDialog extends Dialog {

    private Activity activity;
    private String number, name;
    /**
     * A null or empty name is stored as "", so the contact export always gets a non-null name.
     */
    public CallPhoneDialog(Activity activity, String number, String name) {
        super(activity, R.style.Transparent);
        this.activity = activity;
        this.number = number;
        if (TextUtils.isEmpty(name)) {
            this.name = "";
        } else {
            this.name = name;
        }
        this.setContentView(R.layout.call);
        TextView textView =(TextView)findViewById(R.id.dialog_title);
        textView.setText(number);
    }

    public void showD() {
        try {
            this.setCanceledOnTouchOutside(true);
            show();
            // The width is set after show(). On a 1080-pixel-wide display, 0.82 gives 885 pixels
            // because the cast drops the fraction.
            Display d = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.82);
            getWindow().setAttributes(p);

            // Back dismisses without raising a cancel event, and returning true consumes the key.
            this.setOnKeyListener(new OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // Errors from setView are caught below. A null number makes isSms throw, which leaves
            // the call row wired but the remaining rows without listeners.
            setView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setView() throws Exception {
        LinearLayout lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin1.setVisibility(View.VISIBLE);
        TextView txt1 = (TextView) findViewById(R.id.txt1);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(number)) {
                        callPhone();
                    }
                    closeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout lin2 = (LinearLayout) findViewById(R.id.lin2);
        // Only an 11-digit number starting with 1 gets the SMS row. Any other number hides the row
        // with GONE, so it takes no space.
        if (isSms(this.number)) {
            lin2.setVisibility(View.VISIBLE);
            TextView txt2 = (TextView) findViewById(R.id.txt2);
            txt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(number)) {
                            sendSms();
                        }
                        closeDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            lin2.setVisibility(View.GONE);
        }

        LinearLayout lin3 = (LinearLayout) findViewById(R.id.lin3);
        lin3.setVisibility(View.VISIBLE);

        TextView txt3 = (TextView) findViewById(R.id.txt3);
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(number)) {
                        checkOutContact();
                    }
                    closeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout lin4 = (LinearLayout) findViewById(R.id.lin4);
        lin4.setVisibility(View.VISIBLE);
        TextView txt4 = (TextView) findViewById(R.id.txt4);
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(number)) {
                        copyText(number);
                        ToastUtil.showToast(getContext(), 2,"复制成功");
                    }
                    closeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The copied text replaces whatever was on the clipboard.
     */
    private void copyText(String text){
        ClipboardManager cb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cb.setText(text);
    }

    /**
     * 导出联系人
     *
     * @throws Exception
     */
    public void checkOutContact() throws Exception {
        if (ContactUtil.checkContact(activity, name, number)) {
            ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.toast_checkContact));
        } else {
            boolean result = ContactUtil.addContact(activity, name, "", number, "", "");
            if (result == true) {
                ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.toast_exportcontact_success));
            } else {
                ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.toast_exportcontact_fail));
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. The new-task flag starts it in its own task.
     */
    public void callPhone() throws Exception {
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.number));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(phoneIntent);
    }

    /**
     * The smsto: scheme opens a composer addressed to the number without sending anything.
     */
    public void sendSms() throws Exception {
        Intent intnet = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + this.number));
        activity.startActivity(intnet);
    }

    /**
     * Accepts three forms: a 0 with a 2- or 3-digit area code, a dash and 7 to 10 digits; the same
     * without the dash; or 11 digits starting with 1. matches() requires the whole string to fit
     * one form, and null input throws.
     */
    public static boolean isPhone(String phone) throws Exception {
        String regex = "(0\\d{2,3}-\\d{7,10})|(1[0-9]{10})|(0\\d{2,3}\\d{7,10})";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Requires exactly 1 followed by 10 digits, so spaces, a dash or a country prefix make it
     * false.
     */
    public static boolean isSms(String phone) throws Exception {
        String regex = "1[0-9]{10}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Dismisses only while the dialog is showing, so a click after it has closed does nothing
     * more.
     */
    public void closeDialog() throws Exception {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

}
