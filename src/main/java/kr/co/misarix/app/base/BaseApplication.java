package kr.co.misarix.app.base;

import android.app.Application;

/**
 * The application base that UIApplication builds on.
 */
public class BaseApplication extends Application {
}
