/*
 * Gson type token for FNResponseData with an untyped payload, used by receiveTask.
 */
package net.sydevia.task.ui.main.home

import com.google.gson.reflect.TypeToken

import net.sydevia.task.frame.network.response.FNResponseData

class ReceiveTaskType : TypeToken<FNResponseData<Any>>() {
}
