/*
 * Read from the short JSON keys C, T, CT and TG in JsonConverter.parseInitInfo.
 */
package com.solbelor.empire.model;

/**
 * One entry of the storage box, sent with the edit-mode changes.
 */
public class StorageBoxItem {
	public int code;
	public int type;
	public int countType;
	public String targetGroup;
}
