package com.caltator.ui.activity

class DetailActivity : TitledPageActivity("个人信息", "本应用不要求登录。来电时，来电号码会发送至号码归属地查询服务以显示归属地；下载的视频和铃声保存在手机存储的 callshow 文件夹中。")
