package com.data.bean

/** A ring category tile: its picture (a drawable id) and name. */
class ColumnItem(var detimg: Int?, var name: String?)
