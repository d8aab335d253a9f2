package org.soldenex.radio.utils;

import hotchemi.android.rate.OnClickButtonListener;

/**
 * Rate dialog button listener that does nothing.
 */
public final class SdkListenerStub implements OnClickButtonListener {

    @Override
    public void onClickButton(int which) {
    }
}
