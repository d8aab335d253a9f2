/*
 * Declares a final class with no members.
 */
package org.soldenex.radio.utils;

public final class AdConstants {
}
