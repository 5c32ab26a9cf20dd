{
  "payxml": {
    "yw_year": {"name": "语文会员一年", "info": "同步课堂、字词工具、作文范文全部开放", "jia": "98.00"},
    "yw_half": {"name": "语文会员半年", "info": "同步课堂、字词工具全部开放", "jia": "58.00"},
    "sx_year": {"name": "数学会员一年", "info": "全部数学课程和工具", "jia": "98.00"},
    "sx_half": {"name": "数学会员半年", "info": "", "jia": "58.00"},
    "yy_year": {"name": "英语会员一年", "info": "单词、听写、口语全部开放", "jia": "98.00"},
    "all_year": {"name": "全科会员一年", "info": "语文、数学、英语全部课程", "jia": "198.00"},
    "zh_year": {"name": "综合素养一年", "info": "全部兴趣课程", "jia": "68.00"}
  },
  "paylist": {
    "ywonly": [{"id": "yw_year", "title": "立即开通"}, {"id": "yw_half", "title": "立即开通"}],
    "sxonly": [{"id": "sx_year", "title": "立即开通"}, {"id": "sx_half", "title": "立即开通"}],
    "yyonly": [{"id": "yy_year", "title": "立即开通"}],
    "zonghe": [{"id": "zh_year", "title": "立即开通"}]
  },
  "paymsg": {
    "versionCode": {
      "version": "1.0",
      "normal": [
        {"product": "YW", "name": "语文会员", "info": "只学语文",
         "data": [{"pay": "yw_year", "info": "最受欢迎", "time": "一年", "jia": "98.00"},
                  {"pay": "yw_half", "info": "", "time": "半年", "jia": "58.00"}]},
        {"product": "YW", "name": "全科会员", "info": "语文、数学、英语一起学",
         "data": [{"pay": "all_year", "info": "更划算", "time": "一年", "jia": "198.00"}]},
        {"product": "SX", "name": "数学会员", "info": "只学数学",
         "data": [{"pay": "sx_year", "info": "", "time": "一年", "jia": "98.00"},
                  {"pay": "sx_half", "info": "", "time": "半年", "jia": "58.00"}]},
        {"product": "SX", "name": "全科会员", "info": "语文、数学、英语一起学",
         "data": [{"pay": "all_year", "info": "更划算", "time": "一年", "jia": "198.00"}]},
        {"product": "YY", "name": "英语会员", "info": "只学英语",
         "data": [{"pay": "yy_year", "info": "", "time": "一年", "jia": "98.00"}]},
        {"product": "YY", "name": "全科会员", "info": "语文、数学、英语一起学",
         "data": [{"pay": "all_year", "info": "更划算", "time": "一年", "jia": "198.00"}]}
      ]
    }
  }
}
