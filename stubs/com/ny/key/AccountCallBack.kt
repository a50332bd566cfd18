// Stand-in for the content key SDK's callback.
package com.ny.key

interface AccountCallBack {
    fun callshowInfro(key: String)
}
