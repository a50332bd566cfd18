package com.caltator.ui.activity

class DetailActivity : TitledPageActivity("个人信息", "本应用不要求登录，数据只保存在本机。")
