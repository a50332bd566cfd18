package com.widget.provider

import android.appwidget.AppWidgetProvider

/** The home-screen RAM and storage widget; HomeActivity fills it in. */
class WidgetProvider : AppWidgetProvider()
