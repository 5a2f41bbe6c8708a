// Stand-in for the plug-in framework's application base class; the framework can't be had here.
package com.volcengine.zeus;

import android.app.Application;

public class ZeusApplication extends Application {
}
