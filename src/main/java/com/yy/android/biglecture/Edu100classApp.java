/*
 * onCreate publishes the instance and registers lifecycle callbacks that add each created activity
 * to a list and remove it once destroyed. The update check starts whenever the list is empty at a
 * creation, which includes a screen opened after all earlier ones were destroyed. exit() finishes
 * every listed activity.
 */
package com.yy.android.biglecture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.android.biglecture.update.UpdateCheckTask;
import com.yy.android.biglecture.update.UpdateChecker;
import com.yy.android.yyedu.course.CourseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It keeps its open activities, so exit() can end the app by finishing them, and
 * starts a silent update check when its first screen is created.
 */
public class Edu100classApp extends CourseApplication {

	private static Edu100classApp instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until onCreate runs; getInstance and exit depend on it.
		instance = this;
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activities.isEmpty()) {
					// A null task from obtain is skipped.
					UpdateCheckTask task = UpdateCheckTask.obtain(activity, new UpdateChecker(activity, true));
					if (task != null) {
						task.execute();
					}
				}
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}
		});
	}

	public static Edu100classApp getInstance() {
		return instance;
	}

	public static void exit() {
		// Loops over a copy, so removals by onActivityDestroyed cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(instance.activities)) {
			activity.finish();
		}
	}
}
