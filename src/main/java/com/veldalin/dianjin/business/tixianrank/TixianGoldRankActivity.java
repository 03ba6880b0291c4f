/*
 * Activity subclass with no members, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.business.tixianrank;

import android.app.Activity;

public class TixianGoldRankActivity extends Activity {
}
