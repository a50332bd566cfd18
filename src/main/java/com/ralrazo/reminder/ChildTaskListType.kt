package com.ralrazo.reminder

import com.google.gson.reflect.TypeToken
import com.ralrazo.app.task.bean.ChildTask

/**
 * Subclassing keeps the List<ChildTask> argument at runtime, which Gson needs despite erasure.
 */
class ChildTaskListType : TypeToken<List<ChildTask>>() {

}
