/*
 * Activity subclass with no members, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.business.drink;

import android.app.Activity;

public class DrinkActivity extends Activity {
}
