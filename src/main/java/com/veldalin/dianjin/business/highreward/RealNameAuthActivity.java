/*
 * Activity subclass adding nothing, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.business.highreward;

import android.app.Activity;

public class RealNameAuthActivity extends Activity {
}
