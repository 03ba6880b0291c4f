/*
 * Activity subclass with no members, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.business.fuli;

import android.app.Activity;

public class MeterTaskListActivity extends Activity {
}
