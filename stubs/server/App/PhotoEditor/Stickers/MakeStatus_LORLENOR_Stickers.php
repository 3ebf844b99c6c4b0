{"code":200,"message":"OK","data":{"listStickers":[
{"folder":"Emoji","name":"Emoji","total_image":4},
{"folder":"TraiTim","name":"Trái tim","total_image":3}]}}
