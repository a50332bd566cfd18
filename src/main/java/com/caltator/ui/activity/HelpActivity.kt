package com.caltator.ui.activity

class HelpActivity : TitledPageActivity("帮助与反馈", "常见问题：设置来电秀需要将本应用设为默认电话应用，并开启悬浮窗、修改系统设置和电话权限。")
