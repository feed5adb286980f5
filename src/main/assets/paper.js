// Shared by worList.html and sptList.html: the query (paper id, token, API base) and the API call.
// The same value as Global.baseUrl in the app; an "api" query parameter replaces it.
var BASE_URL = "https://api.school-platform.example/api/";

/** The value of a query parameter, or "" when it is absent. */
function param(name) {
    var parts = location.search.replace(/^\?/, "").split("&");
    for (var i = 0; i < parts.length; i++) {
        var pair = parts[i].split("=");
        if (decodeURIComponent(pair[0]) === name) {
            return decodeURIComponent((pair.slice(1).join("=")).replace(/\+/g, " "));
        }
    }
    return "";
}

var paperId = param("id");
var token = param("token");
var api = param("api") || BASE_URL;

function $(id) {
    return document.getElementById(id);
}

/**
 * POSTs params form-encoded to api + path with the token; calls done(data) when the reply's code is 0,
 * else shows the msg through the page's showMessage and calls fail, if given.
 */
function post(path, params, done, fail) {
    var body = [];
    for (var key in params) {
        if (params.hasOwnProperty(key)) {
            body.push(encodeURIComponent(key) + "=" + encodeURIComponent(params[key]));
        }
    }
    var xhr = new XMLHttpRequest();
    xhr.open("POST", api + path, true);
    xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    xhr.setRequestHeader("token", token);
    xhr.onreadystatechange = function () {
        if (xhr.readyState !== 4) {
            return;
        }
        var reply = null;
        try {
            reply = JSON.parse(xhr.responseText);
        } catch (e) {
            reply = null;
        }
        if (!reply) {
            showMessage("网络错误，请稍后重试");
        } else if (reply.code !== 0) {
            showMessage(reply.msg || "请求失败");
        } else {
            showMessage("");
            done(reply.data);
            return;
        }
        if (fail) {
            fail();
        }
    };
    xhr.send(body.join("&"));
}
