/*
 * Shows the about_amanbo_activity layout, whose back image is wired to this activity as its click
 * listener and closes the screen when tapped.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garterex.toafrica.R;

public class AboutAmanboActivity extends Activity implements View.OnClickListener {
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_amanbo_activity);
        iv = (ImageView) findViewById(R.id.iv_supply_back_aman);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image is the one view registered here, and a click on it calls finish().
        switch (v.getId()) {
            case R.id.iv_supply_back_aman:
                finish();
                break;
        }
    }
}
