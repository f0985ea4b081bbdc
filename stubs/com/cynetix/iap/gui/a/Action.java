package com.cynetix.iap.gui.a;

/**
 * Stand-in for the Korean IAP SDK's popup action type (com.cynetix.iap.gui.a.Action); the popups
 * only pass it along.
 */
public interface Action {
}
