package com.jallato.landscape.casinophotoframes.pv1;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's inner screens.
 */
public class BaseActivity extends AppCompatActivity {
}
