/*
 * Activity subclass adding nothing, so it behaves as a plain Activity.
 */
package com.veldalin.dianjin.business.drink.activity;

import android.app.Activity;

public class DrinkCurveActivity extends Activity {
}
