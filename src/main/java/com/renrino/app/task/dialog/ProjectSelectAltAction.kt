/*
 * Does the same delegation to showSelecotProjec as ProjectSelectAction, as a separate class.
 */
package com.renrino.app.task.dialog

/**
 * 选择项目2
 */
class ProjectSelectAltAction(private val fragment: EventEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.showSelecotProjec()
    }
}
