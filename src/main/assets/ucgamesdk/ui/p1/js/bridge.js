/* 页面与SDK的桥：bridge.exec 调用原生服务（同步结果直接返回，其余由原生以 bridge.callback 回答），
   bridge.fireDocumentEvent 由原生向页面派发事件。结果为 {status: 1|0, msg, data}。 */
var bridge = (function () {
	var seq = 0, pending = {};
	function answer(result, success, fail) {
		if (!result) return;
		if (result.status == 1) {
			if (success) success(result.data);
		} else if (fail) fail(result.msg);
	}
	return {
		exec: function (service, action, args, success, fail) {
			var id = 'cb' + (++seq);
			pending[id] = [success, fail];
			var ret = window.nativeBridge.exec(service, action, JSON.stringify(args || {}), id);
			if (ret) {
				delete pending[id];
				answer(JSON.parse(ret), success, fail);
			}
		},
		callback: function (id, result) {
			var cb = pending[id];
			delete pending[id];
			if (cb) answer(result, cb[0], cb[1]);
		},
		fireDocumentEvent: function (type, data) {
			var e = document.createEvent('Events');
			e.initEvent(type, false, false);
			e.data = data;
			document.dispatchEvent(e);
		}
	};
})();
function $(id) { return document.getElementById(id); }
function say(msg) { $('msg').innerHTML = msg || ''; }
function exitSdk() { bridge.exec('login', 'exitSdk'); }
