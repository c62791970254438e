package com.garrilix.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens that set their own status bar.
 */
public class BaseActivity extends FragmentActivity {
}
