/*
 * Activity subclass with no members, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.business.rank;

import android.app.Activity;

public class GoldRankActivity extends Activity {
}
