package com.data.bean

/** Where a phone number is registered. */
class PhoneAddressResponse {
    var data: Data? = null

    class Data {
        var province: String? = null
        var city: String? = null
        var sp: String? = null
    }
}
