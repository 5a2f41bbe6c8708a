/*
 * Validates method parameters by throwing a ParameterErrorException whose message names the field
 * and the method. A blank string, text that is not a JSON object, or a number below a minimum all
 * fail this way. Valid input returns normally, and parseJsonObject also returns the parsed object.
 */
package jaldalix.optional.datalink

import com.bytedance.ttgame.tob.common.host.api.exception.ParameterErrorException
import org.json.JSONException
import org.json.JSONObject

object DataLinkParamChecker {
    fun checkNotBlank(method: String, field: String, value: String) {
        // Whitespace-only text such as "  " also fails.
        if (value.isBlank()) {
            throw ParameterErrorException("parameter $field of method $method must not be blank!")
        }
    }

    fun parseJsonObject(method: String, field: String, value: String): JSONObject {
        return try {
            JSONObject(value)
        } catch (e: JSONException) {
            // The JSONException is kept as the cause.
            throw ParameterErrorException("parameter $field of method $method can not to JSONObject", e)
        }
    }

    /**
     * A value equal to min passes.
     */
    fun checkAtLeast(method: String, field: String, value: Long, min: Long) {
        if (value < min) {
            throw ParameterErrorException("parameter $field of method $method must be greater than or equal to $min, now is $value")
        }
    }
}
