/*
 * Dialog button listener that cancels its dialog; Settings.showWarning attaches it to OK.
 */
package com.pa.caller.core;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
