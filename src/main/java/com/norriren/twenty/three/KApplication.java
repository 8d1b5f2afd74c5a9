package com.norriren.twenty.three;

import android.app.Application;
import android.util.Log;

public class KApplication extends Application {
	private static final String TAG = "KApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		// Process-wide handler: logs the failing thread's id, name and message under both tags,
		// then the stack trace, and hands the crash on to the handler it replaces.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e(TAG,  "uncaughtException.@thead:" + thread.getId() + "(" + thread.getName() + ")" + ":" + ex.getMessage());
				ex.printStackTrace();
				Log.d("shelf",  "uncaughtException.@thead:" + thread.getId() + "(" + thread.getName() + ")" + ":" + ex.getMessage());
				if (defaultHandler != null)
					defaultHandler.uncaughtException(thread, ex);
			}
		});
	}	

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
