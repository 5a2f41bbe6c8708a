/*
 * Checks the rules in DataLinkParamChecker, where each failure raises ParameterErrorException:
 * checkAtLeast accepts a value equal to the minimum and rejects one below it, checkNotBlank treats
 * whitespace as blank, and parseJsonObject wraps a parse failure.
 */
package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.common.host.api.exception.ParameterErrorException
import org.json.JSONException
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class DataLinkParamCheckerTest {

    @Test
    fun minimumPassesAndOneBelowFails() {
        // 1 equals the minimum of 1, so it passes; 0 is one below the minimum and throws.
        DataLinkParamChecker.checkAtLeast("onPay", "totalAmount", 1L, 1L)
        assertThrows(ParameterErrorException::class.java) {
            DataLinkParamChecker.checkAtLeast("onPay", "totalAmount", 0L, 1L)
        }
    }

    @Test
    fun whitespaceCountsAsBlank() {
        assertThrows(ParameterErrorException::class.java) {
            DataLinkParamChecker.checkNotBlank("onRoleRegister", "gameRoleId", " \t")
        }
    }

    @Test
    fun badJsonBecomesParameterErrorWithItsCause() {
        val error = assertThrows(ParameterErrorException::class.java) {
            DataLinkParamChecker.parseJsonObject("customEvent", "jsonParams", "{level:")
        }
        // The original JSONException is kept as the cause, so the parse message is not lost.
        assertTrue(error.cause is JSONException)
    }
}
