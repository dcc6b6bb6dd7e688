// Stand-in for the shared education app library's base application class.
package com.yy.android.educommon.app;

import android.app.Application;

public class BaseApplication extends Application {
}
