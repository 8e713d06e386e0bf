/*
 * Shows a screen titled by its caller, with a single button relabelled "Publish". onCreate binds
 * the layout's views, sets the title from the BUNDLE_KEY_TITLE_NAME extra, and attaches one shared
 * click listener to the back icon and the button. That listener routes the back icon to
 * onBackPressed and opens PublishProductSupplierActivity from the button.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;

public class UnderConstructionActivity extends Activity {
    public static final String BUNDLE_KEY_TITLE_NAME = "bundle_key_title_name";

    RelativeLayout titleContainer;
    protected ImageView mIvBack;
    protected TextView mTvTitleName;
    protected TextView mTvContent;
    protected ImageView mIvLogo;
    ImageView ivTitleRight;
    LinearLayout llRightContainer;

    Button btDemandPostSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_under_construction);

        mIvBack = (ImageView) findViewById(R.id.iv_title_back);
        mIvBack.setOnClickListener(onClickListener);

        mTvTitleName = (TextView) findViewById(R.id.tv_title_name);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);

        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        llRightContainer = (LinearLayout) findViewById(R.id.ll_right_container);

        titleContainer = (RelativeLayout) findViewById(R.id.title_container);

        btDemandPostSubmit = (Button) findViewById(R.id.bt_demand_post_submit);

        // A missing extra gives null, and TextView.setText(null) shows empty text.
        String titleName = getIntent().getStringExtra(BUNDLE_KEY_TITLE_NAME);
        mTvTitleName.setText(titleName);

        // The button's text from the layout is replaced here at runtime.
        btDemandPostSubmit.setText("Publish");
        btDemandPostSubmit.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * is already set when onCreate attaches it to the views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_title_back: {
                    UnderConstructionActivity.this.onBackPressed();
                    break;
                }
                // The publish screen opens on top of this one; this activity is not finished.
                case R.id.bt_demand_post_submit: {
                    Intent intent = new Intent(UnderConstructionActivity.this, PublishProductSupplierActivity.class);
                    UnderConstructionActivity.this.startActivity(intent);
                    break;
                }
            }
        }
    };

}
