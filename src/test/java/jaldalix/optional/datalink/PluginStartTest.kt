/*
 * Checks how the plug-in starts under Robolectric: the running application is PluginApplication,
 * Context is wrapped for the plug-in id, and seven stub activities are registered under that id.
 * It also checks that installing the host hands out one DataLinkService and one
 * DataLinkInnerService, each returned again on later lookups and each a lifecycle service. Finally
 * it checks that ModuleRegister__zeus_datalink_plugin lists exactly these two APIs as lifecycle
 * services.
 */
package jaldalix.optional.datalink

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.datalink.PluginApplication
import com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__zeus_datalink_plugin
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService
import com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService
import com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkInnerService
import com.bytedance.ttgame.tob.optional.datalink.impl.DataLinkService
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInHost

@RunWith(RobolectricTestRunner::class)
class PluginStartTest {

    @Test
    fun applicationWrapsItsBaseContextAndRegistersTheStubs() {
        assertTrue(RuntimeEnvironment.getApplication() is PluginApplication)
        assertEquals(PLUGIN_ID, ZeusTransformUtils.wrappedFor(Context::class.java))
        // Every stub name shares this prefix; the comparison below checks the order of the names,
        // not just which ones are present.
        val stub = "com.bytedance.ttgame.tob.packer.datalink.StubActivity$"
        assertEquals(
            listOf("Activity", "Activity_T", "AppCompat", "AppCompat_T", "AppCompat_T_SingleInstanceActivity",
                "AppCompat_T_SingleTaskActivity", "AppCompat_T_SingleTopActivity").map { stub + it },
            ZeusTransformUtils.activityStubs(PLUGIN_ID).toList(),
        )
    }

    @Test
    fun hostHandsOutOneLifecycleServiceForEachApi() {
        // Installing alone is enough for both services to be found.
        StandInHost().install(RuntimeEnvironment.getApplication())
        val service = ServiceManager.getService(IDataLinkService::class.java)
        val inner = ServiceManager.getService(IDataLinkInnerService::class.java)
        assertTrue(service is DataLinkService)
        assertTrue(inner is DataLinkInnerService)
        // A second lookup returns the same instance, so every caller shares one service object.
        assertSame(service, ServiceManager.getService(IDataLinkService::class.java))
        assertSame(inner, ServiceManager.getService(IDataLinkInnerService::class.java))
        assertTrue(service is AbsLifecycleService && inner is AbsLifecycleService)
        val register = ModuleRegister__zeus_datalink_plugin()
        assertEquals(setOf(IDataLinkService::class.java, IDataLinkInnerService::class.java), register.lifecycleServices.toSet())
        // Every entry the register returns is marked as a lifecycle service, in line with the list
        // above.
        assertTrue(register.registerServices().values.all { it.isLifecycle })
    }
}
