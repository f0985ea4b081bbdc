// Stand-in for the old Facebook Android SDK's DialogError (obfuscated com.a.a.b).
package com.a.a;

/**
 * Carries no message, error code or failing URL, unlike the SDK's DialogError.
 */
public class b extends Exception {
}
