/*
 * Result page shown after a mail reply is sent, using the shared result layout's texts. The first
 * option opens MailContactActivity with currentPage 1. The second option and the back action just
 * close the page.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;

import com.garterex.toafrica.R;

/**
 * Shown after a reply was sent: view the messages, or go back.
 */
public class MailContactItemDetailReplyResultPageActivity extends PostResultPageActivity {

    @Override
    protected void initView() {
        super.initView();
        tv_title_name.setText(R.string.mail_contact_reply_result_title);
        tv_description.setText(R.string.mail_contact_reply_result_desc);
        tv_continueQuote.setText(R.string.mail_contact_reply_result_messages);
        tv_finished.setText(R.string.mail_contact_reply_result_back);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void postResultOpt1() {
        // finish() follows so this page is not left under the messages screen.
        startActivity(new Intent(this, MailContactActivity.class).putExtra("currentPage", 1));
        finish();
    }

    @Override
    public void postResultOpt2() {
        finish();
    }
}
