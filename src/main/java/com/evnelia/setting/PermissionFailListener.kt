/*
 * Implements ConfirmDialog2.Linstener with an onClick that performs no action.
 */
package com.evnelia.setting

import com.ui.dialog.ConfirmDialog2

class PermissionFailListener : ConfirmDialog2.Linstener {
    override fun onClick() {
    }
}
