/*
 * Gson type token that turns a JSON array into List<String>.
 */
package com.ralrazo.reminder

import com.google.gson.reflect.TypeToken

class StringListType : TypeToken<List<String>>() {
}
