/*
 * An invokable action that only delegates to the fragment's showSelecotProjec.
 */
package com.renrino.app.task.dialog

/**
 * 选择项目1
 */
class ProjectSelectAction(private val fragment: EventEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.showSelecotProjec()
    }
}
