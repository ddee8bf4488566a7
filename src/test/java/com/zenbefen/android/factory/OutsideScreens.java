package com.zenbefen.android.factory;

import android.app.Activity;

/*
 * Screens outside this tree that the hot-shot and prize screens open by name (Go2Util resolves
 * <name>Activity). Here they only give the tests a target to see what was opened, with which
 * extras; they are never created.
 */

class ModHotShotStyle1EditActivity extends Activity {
}

class ModHotShotStyle1Detail1Activity extends Activity {
}

class ShakeRadiovisorEditOrderActivity extends Activity {
}

class ShakeRadiovisorShowOrderInfoActivity extends Activity {
}
