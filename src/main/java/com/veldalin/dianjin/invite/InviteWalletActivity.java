/*
 * Activity subclass adding nothing, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.invite;

import android.app.Activity;

public class InviteWalletActivity extends Activity {
}
