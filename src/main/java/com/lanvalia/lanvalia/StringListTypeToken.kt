/*
 * Gson type token for a list of strings.
 */
package com.lanvalia.lanvalia

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>() {
}
