// Stand-in for the old Facebook Android SDK's FacebookError (obfuscated com.a.a.d).
package com.a.a;

/**
 * Carries no message, error type or code, unlike the SDK's FacebookError.
 */
public class d extends RuntimeException {
}
