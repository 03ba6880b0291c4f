/*
 * Activity with only a createIntent helper, which builds an explicit Intent carrying no extras.
 */
package com.veldalin.dianjin.business.fission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FissionRealizationActivity extends Activity {
    public static Intent createIntent(Context context) {
        return new Intent(context, FissionRealizationActivity.class);
    }
}
