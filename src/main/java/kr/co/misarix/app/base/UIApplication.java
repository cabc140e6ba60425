/*
 * Application that sets Realm's default configuration at start. It also holds static helpers that
 * restart, exit or unwind the app by walking activityList, and each helper acts only on the
 * activities already recorded in that list.
 */
package kr.co.misarix.app.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.SecureRandom;
import java.util.ArrayList;

import kr.co.misarix.app.base.dao.ActivityItemDao;
import kr.co.misarix.app.ui.SplashActivity;

public class UIApplication extends BaseApplication{

	public static BaseActivity activity;
	public static ArrayList<ActivityItemDao> activityList = new ArrayList<>();

	public UIApplication() {
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		super.onCreate();

		initDatabase();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void initDatabase() {
		byte[] key = new byte[64];
		new SecureRandom().nextBytes(key);

		try {
			Realm.init(this);

			// With deleteRealmIfMigrationNeeded, a schema that no longer matches version 1 wipes
			// the local misarix.realm file instead of migrating it. If this block fails,
			// BaseFragment's getDefaultInstance call throws and that fragment's mRealm stays null.
			RealmConfiguration config = new RealmConfiguration.Builder()
					.name("misarix.realm")
					.schemaVersion(1)
					.deleteRealmIfMigrationNeeded()
					.build();
			Realm.setDefaultConfiguration(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes all tracked activities and starts the splash screen again.
	 */
	public static void doRestart(Context context) {
		try {
			try {
				for(int i = 0; i < activityList.size(); i++){
					if(activityList.get(i) != null) {
						activityList.get(i).activity.finish();
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}finally {
				// Runs in finally so the splash screen starts even if finishing an activity
				// throws. NEW_TASK is needed because context may not be an Activity.
				Intent mStartActivity = new Intent();
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mStartActivity.setClass(context, SplashActivity.class);
				context.startActivity(mStartActivity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void doExit(Context context){
		try {
			// A throwing entry ends the loop, so later entries are not finished, and the list
			// itself is left as it was.
			for (int i = 0; i < activityList.size(); i++) {
				if (activityList.get(i) != null) {
					activityList.get(i).activity.finish();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void gotoHome(Context context) {
		try {
			for (int i = 0; i < activityList.size(); i++) {
				if (activityList.get(i) != null) {
					// Each tracked activity not named HOME closes its dialogs and then gets a back
					// press, while the HOME entry is left untouched; an exception stops the walk
					// at that entry.
					if (!"HOME".equals(activityList.get(i).name)) {
						activityList.get(i).activity.closeAllDialog();
						activityList.get(i).activity.onBackPressed();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
