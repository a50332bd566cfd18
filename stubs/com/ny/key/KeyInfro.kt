// Stand-in for the content key SDK: hands back a key made from the account, the same for the same
// account.
package com.ny.key

import java.util.UUID

object KeyInfro {
    fun getAcccount(accountId: String, test: Boolean, secret: String, callBack: AccountCallBack) {
        callBack.callshowInfro(UUID.nameUUIDFromBytes("$accountId:$secret".toByteArray()).toString().replace("-", ""))
    }
}
