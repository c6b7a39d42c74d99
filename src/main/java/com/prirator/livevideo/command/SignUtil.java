package com.prirator.livevideo.command;

import com.prirator.livevideo.util.CommonUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a client command: the MD5 (32 lowercase hex digits) of its other fields written as
 * "key=value" pairs, sorted by key and joined with '&', where a null value counts as "". For
 * example a heartbeat for room 3 signs "cmd=7&msg=heartAndroid!&room=3". Call it after every
 * other field is set; the result goes into the command's secret.
 */
public class SignUtil {

	public static String makeSign(LoginCmd cmd) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		fields.put("cmd", cmd.cmd);
		fields.put("uid", cmd.uid);
		fields.put("room", cmd.room);
		fields.put("name", cmd.name);
		fields.put("avatar", cmd.avatar);
		return sign(fields);
	}

	public static String makeSign(SendMsgCmd cmd) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		fields.put("cmd", cmd.cmd);
		fields.put("uid", cmd.uid);
		fields.put("room", cmd.room);
		fields.put("name", cmd.name);
		fields.put("avatar", cmd.avatar);
		fields.put("msg", cmd.msg);
		return sign(fields);
	}

	public static String makeSign(AddFavoriteCmd cmd) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		fields.put("cmd", cmd.cmd);
		fields.put("uid", cmd.uid);
		fields.put("room", cmd.room);
		fields.put("clicks", cmd.clicks);
		fields.put("msg", cmd.msg);
		return sign(fields);
	}

	public static String makeSign(HeartCmd cmd) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		fields.put("cmd", cmd.cmd);
		fields.put("room", cmd.room);
		fields.put("msg", cmd.msg);
		return sign(fields);
	}

	private static String sign(Map<String, Object> fields) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		return CommonUtil.encrypt(sb.toString());
	}
}
