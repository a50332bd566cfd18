package com.caltator.ui.activity

class SelectActivity : TitledPageActivity("权限管理", "来电秀所需的权限可在“设为来电”时逐项开启。")
