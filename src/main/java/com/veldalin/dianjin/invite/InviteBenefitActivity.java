/*
 * Activity subclass with no members, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.invite;

import android.app.Activity;

public class InviteBenefitActivity extends Activity {
}
