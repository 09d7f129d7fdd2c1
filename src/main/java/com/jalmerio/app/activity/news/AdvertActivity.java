/*
 * Shows the fixed activity_advert layout when an item of type "3" is opened from the list screens.
 */
package com.jalmerio.app.activity.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalmerio.app.R;

public class AdvertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advert);
    }
}
