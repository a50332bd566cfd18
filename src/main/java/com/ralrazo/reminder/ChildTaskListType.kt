/*
 * Gson type token that turns a JSON array into List<ChildTask>.
 */
package com.ralrazo.reminder

import com.google.gson.reflect.TypeToken
import com.ralrazo.reminder.task.bean.ChildTask

class ChildTaskListType : TypeToken<List<ChildTask>>() {

}
