package com.ralrazo.reminder

/** The month-view colours: index = level of the colour level-list, toc maps a colour back to it. */
object LabelColors {
    val c = arrayOf("#8462FF", "#3D7BFF", "#2DBE60", "#E0A400", "#FF7A59", "#F04343")

    val toc: Map<String?, Int>? = c.withIndex().associate { it.value to it.index }
}
