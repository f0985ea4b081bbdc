package com.solbelor.kps;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.solbelor.kps.ui.InstallDialog;

public class Demo extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// very important
		EntryManager.initDatabase(this);

		Entry e = new Entry();
		// -1 marks the app as not installed, so the list shows an Install button.
		e.days = -1;// current days
		e.goalDays = 10;// total days
		e.lastCheckTime = 0;// last check time, then we can calc days
		e.name = "Shooting";// name
		e.packageName = "com.example.kkk";// package
		// With startTime at now, recordCheck counts 0 elapsed days and stores the full 10 goal
		// days.
		e.startTime = System.currentTimeMillis();// start time, we can calc
													// goalDays
		e.marketLink = "market://details?id=" + e.packageName;
		// Inserts only when no row exists for this package, so repeated launches leave the stored
		// progress alone.
		EntryManager.recordCheck(e, "test");// record this action to database,
											// then we can find it by calling
											// EntryManager.loadEntries()

		// check all the entry information
		EntryManager.fetchCountAsync(this.getApplicationContext(),
				new OnResultListener() {

					@Override
					public void onResult(int i) {
						// onResult runs on the worker thread, so the dialog is rebuilt through the
						// handler on the main thread.
						messageHandler.sendEmptyMessage(0);
					}
				});
		// show dialog, call when your icon click
		InstallDialog dlg = new InstallDialog(this,
				EntryManager.loadEntries());
		dlg.show();
	}
	
	// shows the dialog again once the background check has finished
	private Handler messageHandler=new Handler(){
		@Override
		public final void handleMessage(Message msg) {
			InstallDialog dlg = new InstallDialog(Demo.this,
					EntryManager.loadEntries());
			dlg.show();
		};
	};
}
