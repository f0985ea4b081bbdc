/*
 * Holds fixed integer resource ids for the install dialog's layouts, views, strings and theme.
 * Each value is passed straight to Android calls that take resource ids, so it has to equal the id
 * the build gives that resource, or the lookup finds the wrong resource or fails.
 */
package com.solbelor.kps;

public final class ResourceIds {
	public ResourceIds() {
	}

	public final static class Ids {
		public final static int listView = 2131165191;
		public final static int closeButton = 2131165190;
		public final static int install = 2131165323;
		public final static int itemLayout = 2131165208;
		public final static int iconView = 2131165209;
		public final static int titleText = 2131165210;
		public final static int descText = 2131165212;
		public final static int progressText = 2131165322;
		public final static int dialogLayout = 2131165187;
	}

	public final static class Layouts {
		public final static int dialogView = 2130903080;
		public final static int itemView = 2130903081;
	}

	public final static class Strings {
		public final static int installLabel = 2131034114;
		public final static int openLabel = 2131034115;
		public final static int progressFormat = 2131034155;
	}

	public final static class Styles {
		public final static int dialogTheme = 2131099648;
	}
}
