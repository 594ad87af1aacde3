/*
 * Reads and writes values in one private preferences file. The typed getter or putter is chosen
 * from the runtime type of the default or value.
 */
package yuki.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences读写（String/Boolean/Int/Long/Float）
 */
object Handler_SharedPreferences {

    private const val FILE_NAME = "yuki_preferences"

    private fun getPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Returns the stored value of name, of the default's type, or the default when none is stored. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getValueByName(context: Context, name: String, default: T): T {
        val sp = getPreferences(context)
        // Any other default type is returned as it is, without reading. For example, a Double
        // default of 1.0 returns 1.0 whatever is stored.
        val value: Any? = when (default) {
            is String -> sp.getString(name, default)
            is Boolean -> sp.getBoolean(name, default)
            is Int -> sp.getInt(name, default)
            is Long -> sp.getLong(name, default)
            is Float -> sp.getFloat(name, default)
            else -> default
        }
        return value as T
    }

    @JvmStatic
    fun writeSharedPreferences(context: Context, name: String, value: Any) {
        val editor = getPreferences(context).edit()
        // Any other type, String included, is stored through toString. For example, a Double 2.5
        // is saved as "2.5" and reads back only with a String default.
        when (value) {
            is Boolean -> editor.putBoolean(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            else -> editor.putString(name, value.toString())
        }
        editor.apply()
    }

}
