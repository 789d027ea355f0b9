// 新闻详情页脚本：原生通过 javascript: 调用下面的函数，页面通过 qmxt 桥回调原生。
function bridge() {
    return window.qmxt;
}

function toPage(info) {
    if (bridge()) bridge().toPage(JSON.stringify(info));
}

// 原生加载完页面后调用：逐张向原生请求图片
function pageReady() {
    var imgs = document.querySelectorAll('img.news-img');
    for (var i = 0; i < imgs.length; i++) {
        if (bridge()) bridge().getImage(imgs[i].id, imgs[i].getAttribute('data-src'));
    }
}

// url 为 "1"（未加载）或 "2"（地址无效）时保留占位
function showImage(id, url) {
    var img = document.getElementById(id);
    if (img && url != '1' && url != '2') img.src = url;
}

function mediaPause() {
    var media = document.querySelectorAll('video, audio');
    for (var i = 0; i < media.length; i++) media[i].pause();
}

function openImage(id) {
    var imgs = document.querySelectorAll('img.news-img');
    var list = [], index = 0;
    for (var i = 0; i < imgs.length; i++) {
        if (imgs[i].id == id) index = i;
        list.push(imgs[i].getAttribute('data-src'));
    }
    toPage({type: 2, index: index, imgList: list});
}

function openComments() { toPage({type: 1}); }
function openStar(id) { toPage({type: 3, id: id}); }
function openVideo(index) { toPage({type: 4, index: index}); }
function openNews(id) { toPage({type: 5, id: id}); }
function openAd(url, pos) { toPage({type: 6, url: url, pos: pos}); }
function openTag(tag) { toPage({type: 7, tag: tag}); }

function share(type) {
    if (bridge()) bridge().toShare(JSON.stringify({type: type}));
}

// 点赞 1 / 踩 2，由原生发送
function attitude(type) {
    if (bridge()) bridge().comment(JSON.stringify({type: type}));
}

function repaintVsBar(up, down, self) {
    var u = document.getElementById('vs-up'), d = document.getElementById('vs-down');
    if (u) u.innerText = up;
    if (d) d.innerText = down;
}

// 选中一个选项即提交："题号:选项号"
function chooseOption(el) {
    var subject = el.parentNode, box = subject.parentNode;
    if (bridge()) bridge().interactCommit(parseInt(box.getAttribute('data-id')),
            subject.getAttribute('data-idx') + ':' + el.getAttribute('data-idx'));
}

function showResult(box, results) {
    if (!box || !results) return;
    for (var i = 0; i < results.length; i++) {
        var subject = box.querySelector('.subject[data-idx="' + results[i].subject_idx + '"]');
        if (!subject) continue;
        // 百分比与选项顺序一致
        var options = subject.querySelectorAll('.option'), text = [];
        var percents = results[i].percents || [];
        for (var j = 0; j < percents.length; j++) text.push((options[j] ? options[j].innerText : j + 1) + ' ' + percents[j].percent + '%');
        subject.querySelector('.result').innerText = text.join('  ');
    }
}

function showInteractResult(id, data) {
    showResult(document.querySelector('.interact[data-id="' + id + '"]'), data);
}

// 已提交过的互动结果：[{id, result}]
function pastInteractResult(list) {
    if (!list) return;
    for (var i = 0; i < list.length; i++) showInteractResult(list[i].id, list[i].result);
}

function showAd(data, pos) {
    if (!data) return;
    var ad = document.createElement('div');
    ad.className = 'ad';
    ad.innerText = data.name || '';
    ad.onclick = function () { openAd(data.clickUrl, pos); };
    if (pos == 'top') document.body.insertBefore(ad, document.body.firstChild);
    else document.body.appendChild(ad);
}
