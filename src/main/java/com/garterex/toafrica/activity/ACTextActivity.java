/*
 * Activity that only runs the base AppCompat creation step and sets no layout or views.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ACTextActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
