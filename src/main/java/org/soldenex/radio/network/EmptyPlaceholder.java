/*
 * Declares an empty final class with no fields or methods.
 */
package org.soldenex.radio.network;

public final class EmptyPlaceholder {
}
