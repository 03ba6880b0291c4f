/*
 * Activity subclass adding nothing, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.business.wallet;

import android.app.Activity;

public class WithdrawDayToSignActivity extends Activity {
}
