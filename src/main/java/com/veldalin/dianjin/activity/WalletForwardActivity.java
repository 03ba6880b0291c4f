/*
 * Activity subclass with no members, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.activity;

import android.app.Activity;

public class WalletForwardActivity extends Activity {
}
