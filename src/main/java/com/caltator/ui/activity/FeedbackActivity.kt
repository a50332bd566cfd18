package com.caltator.ui.activity

class FeedbackActivity : TitledPageActivity("意见反馈", "感谢您的反馈。")
