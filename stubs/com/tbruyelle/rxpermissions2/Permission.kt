// Stand-in for RxPermissions 2 (not served): the answer to one request.
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean)
