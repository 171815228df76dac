/*
 * Declares an empty interface, so implementers take on no methods at all.
 */
package com.welverex.sns.callback;

public interface MarkerCallback {
}
