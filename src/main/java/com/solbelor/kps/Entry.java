package com.solbelor.kps;

public final class Entry {
	public long rowId;// id
	public String name = ""; // name of application
	public String packageName = ""; // package name
	/**
	 * -1 means not installed; 0 and up counts days installed.
	 */
	public int days = -1; // current days
	public int goalDays = 0; // total days
	public String iconPath = ""; // icon path
	public long lastCheckTime = 0; // last check time, then we can calc days
	public long startTime = 0;// start time, we can calc goaldays
	public String marketLink = "";

	public Entry() {
	}
}
