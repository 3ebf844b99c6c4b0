{"code":200,"message":"OK","data":{
"cateOther":{"folder":"Other","name":"Khác","total_bg":4,"total_image":0},
"listCateStatus":[
{"folder":"TinhYeu","name":"Tình yêu","total_bg":3,"total_image":4,"contentOnline":[
{"textStatus":"Có em, ngày mưa cũng thành nắng."},
{"textStatus":"Yêu thương không cần nói nhiều, chỉ cần ở bên nhau."},
{"textStatus":"Nho em moi ngay"}]},
{"folder":"CuocSong","name":"Cuộc sống","total_bg":0,"total_image":3,"contentOnline":[
{"textStatus":"Mỗi ngày là một trang mới, hãy viết thật đẹp."},
{"textStatus":"Sống chậm lại, nghĩ khác đi."},
{"textStatus":"Cười lên, mọi chuyện rồi sẽ ổn."},
{"textStatus":"Smile, today is a good day"}]},
{"folder":"BanBe","name":"Bạn bè","total_bg":2,"total_image":0,"contentOnline":[
{"textStatus":"Bạn tốt là người ở lại khi trời tối."},
{"textStatus":"Đi đâu cũng được, miễn là có bạn."}]}],
"listStickers":[
{"folder":"Emoji","name":"Emoji","total_image":4},
{"folder":"TraiTim","name":"Trái tim","total_image":3}]}}
