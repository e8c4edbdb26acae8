{
  "columns": [
    {"columnId": 301, "columnName": "我的消息", "columnStyle": "301", "linkUrl": ""},
    {"columnId": 302, "columnName": "我的收藏", "columnStyle": "302", "linkUrl": ""},
    {"columnId": 303, "columnName": "我的评论", "columnStyle": "303", "linkUrl": ""},
    {"columnId": 308, "columnName": "离线下载", "columnStyle": "308", "linkUrl": ""},
    {"columnId": 304, "columnName": "阅读历史", "columnStyle": "304", "linkUrl": ""},
    {"columnId": 314, "columnName": "我的活动", "columnStyle": "314", "linkUrl": ""},
    {"columnId": 311, "columnName": "我的问政", "columnStyle": "311", "linkUrl": ""},
    {"columnId": 307, "columnName": "意见反馈", "columnStyle": "307", "linkUrl": ""},
    {"columnId": 316, "columnName": "关于我们", "columnStyle": "316", "linkUrl": ""},
    {"columnId": 309, "columnName": "我的关注", "columnStyle": "309", "linkUrl": ""}
  ]
}
