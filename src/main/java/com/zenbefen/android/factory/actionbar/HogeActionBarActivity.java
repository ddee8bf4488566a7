package com.zenbefen.android.factory.actionbar;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * Base of the screens that host one module fragment under the app's title bar.
 */
public class HogeActionBarActivity extends BaseSimpleActivity {
}
