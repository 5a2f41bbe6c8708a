/*
 * Application entry point for the datalink plugin in the Zeus plugin framework. When the base
 * context is attached, it gives the superclass a context wrapped for the plugin key. It then
 * registers a fixed set of stub activity class names under that same key.
 */
package com.bytedance.ttgame.tob.datalink;

import android.content.Context;

import com.volcengine.zeus.ZeusApplication;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PluginApplication extends ZeusApplication {
    @Override
    public void attachBaseContext(Context base) {
        // Wrapping happens inside the super call, so the superclass only ever receives the
        // plugin-wrapped context and never the raw one.
        super.attachBaseContext((Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "jaldalix.plugin.datalink"));
        // Seven names are registered. Each is the packer package plus a nested StubActivity class,
        // for example ...datalink.StubActivity$Activity, with an empty array as the second
        // argument.
        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.datalink" + ".StubActivity$Activity", new String[0], "jaldalix.plugin.datalink");

        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.datalink" + ".StubActivity$Activity_T", new String[0], "jaldalix.plugin.datalink");

        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.datalink" + ".StubActivity$AppCompat", new String[0], "jaldalix.plugin.datalink");

        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.datalink" + ".StubActivity$AppCompat_T", new String[0], "jaldalix.plugin.datalink");

        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.datalink" + ".StubActivity$AppCompat_T_SingleInstanceActivity", new String[0], "jaldalix.plugin.datalink");

        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.datalink" + ".StubActivity$AppCompat_T_SingleTaskActivity", new String[0], "jaldalix.plugin.datalink");

        ZeusTransformUtils.registerZeusActivityStub("com.bytedance.ttgame.tob.packer.datalink" + ".StubActivity$AppCompat_T_SingleTopActivity", new String[0], "jaldalix.plugin.datalink");

    }

}
