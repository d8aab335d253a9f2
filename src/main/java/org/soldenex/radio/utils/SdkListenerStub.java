package org.soldenex.radio.utils;

import a.a.a.g;

/**
 * Implements g without adding members of its own.
 */
public final class SdkListenerStub implements g {
}
