/*
 * Carries one protocol frame: the header fields and a UTF-8 body, plus a map of named fields that
 * a FormatStrategy can fill from JSON through formatContent. Constructors taking a body set length
 * to its UTF-8 byte count, and those without a requestId take the next value of a counter that all
 * instances share. The map accessors return null or a caller's default when a key is absent.
 */
package com.melnolia.stv.common.protocol;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * {magicType}+{type}+{requestId(mid，唯一消息id)}+{body长度}+{body}
 * 
 */
public class Message {
	//纯文本的数据
	public static final byte MSG_PLAIN_TEXT = 1;
	//登录消息
	public static final byte MSG_LOGIN = 2;
	//注册
	public static final byte MSG_REGISTER = 3;
	//心跳
	public static final byte MSG_HEARTBEAT = 4;
	//TVPhone搜索TV消息
	public static final byte MSG_TVPHONE_MATCH = 5;
	//TVPhone推送图片消息
	public static final byte MSG_TVPHONE_CAST_IMAGE = 6;
	//TVPhone推送视频消息
	public static final byte MSG_TVPHONE_CAST_VIDEO = 7;
	//手机保存配对数据
	public static final byte MSG_SAVE_MATCH_RESULT = 8;
	//提交给TV的数据
	public static final byte MSG_SUBMIT_TV_DATA = 9;
	
	//服务端推送给消息
	public static final byte MSG_SERVER_PUSH = 10;
	//客户端请求消息
	public static final byte MSG_CLIENT_REQUEST = 11;
	
	//TV端获取页面
	public static final byte MSG_TV_GET_PAGE = 12;
	//TV端获取广告
	public static final byte MSG_TV_GET_AD = 13;
	
	/**
	 * Header sizes are 1, 1, 8 and 4 bytes, so the length field starts at offset 1+1+8 = 10 and
	 * spans 4, matching MessageBuilder's defaults, with the body after it.
	 */
	private byte magicType; // 1
	private byte type; // 1
	private long requestId; // 8
	private int length;     // 4 body长度
	private String body;    // 长度n

	/**
	 * Static and shared by every Message; the first id assigned this way is 0x100 + 1 = 257.
	 */
	private static long gid = 0x100;
	private final Charset charset = Charset.forName("utf-8");
	private HashMap<String, Object> fieldsMap = new HashMap<String, Object>();
	private FormatStrategy formatStrategy = null;

	/**
	 * Leaves body null and length 0.
	 */
	public Message() {
		this.magicType = 1;
		this.type = MSG_PLAIN_TEXT;
		this.requestId = ++gid;
	}

	public Message(byte magicType, byte type, long requestId, String body) {
		this.magicType = magicType;
		this.type = type;
		this.requestId = requestId;
		// Length counts bytes, not characters: the one-character body "中" gives 3.
		this.length = body.getBytes(charset).length;
		this.body = body;
	}

	public Message(byte magicType, byte type, long requestId, byte[] data) {
		this.magicType = magicType;
		this.type = type;
		this.requestId = requestId;
		// Length comes from the raw array, and the body is those bytes decoded as UTF-8.
		this.length = data.length;
		this.body = new String(data, this.charset);
	}

	public Message(byte magicType, byte type, String data) {
		this.magicType = magicType;
		this.type = type;
		this.requestId = ++gid;
		this.length = data.getBytes(charset).length;
		this.body = data;
	}

	public Message(byte type, String data) {
		this.magicType = 1;
		this.type = type;
		this.requestId = ++gid;
		this.length = data.getBytes(charset).length;
		this.body = data;
	}

	public Message(String data) {
		this(MSG_PLAIN_TEXT, data);
	}
	
	public Message(byte magicType, byte type, long requestId, String body, FormatStrategy formatStrategy) {
		this(magicType, type, requestId, body);
		this.formatStrategy = formatStrategy;
	}

	public byte getMagicType() {
		return magicType;
	}

	public void setMagicType(byte magicType) {
		this.magicType = magicType;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Changes only the length, so it can disagree with the body until setBody recomputes it.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.length = body.getBytes(charset).length;
		this.body = body;
	}

	public Charset getCharset() {
		return charset;
	}

	/**
	 * Without a strategy this does nothing; either way it returns this for chaining.
	 */
	public Message formatContent(String jsonContent) {
		if (this.formatStrategy != null) {
			this.formatStrategy.format(this, jsonContent);
		}
		return this;
	}

	public HashMap<String, Object> getFields() {
		return fieldsMap;
	}

	public String getStringValue(String fieldName) {
		if (fieldsMap.containsKey(fieldName)) {
			return (String) fieldsMap.get(fieldName);
		} else {
			return null;
		}
	}

	public String getStringValue(String fieldName, String defaultValue) {
		if (fieldsMap.containsKey(fieldName)) {
			return (String) fieldsMap.get(fieldName);
		} else {
			return defaultValue;
		}
	}

	public void setStringValue(String fieldName, String value) {
		fieldsMap.put(fieldName, value);
	}

	public Object getObjectValue(String fieldName) {
		if (fieldsMap.containsKey(fieldName)) {
			return fieldsMap.get(fieldName);
		} else {
			return null;
		}
	}

	public void setObjectValue(String fieldName, Object value) {
		fieldsMap.put(fieldName, value);
	}

	public Integer getIntegerValue(String fieldName, Integer defaultValue) {
		if (fieldsMap.containsKey(fieldName)) {
			// The stored value is cast to String before parsing: "42" gives 42, while "abc" or a
			// stored null falls back to defaultValue, and a non-String value throws
			// ClassCastException.
			String r = (String)fieldsMap.get(fieldName);
			try {
				return Integer.parseInt(r);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	@Override
	public String toString() {
		return "Message [charset=" + charset + ", fieldsMap=" + fieldsMap + ", magicType=" + magicType + ", type="
				+ type + ", requestId=" + requestId + ", length=" + length + ", body=" + body + "]";
	}

	public FormatStrategy getFormatStrategy() {
		return formatStrategy;
	}

	public void setFormatStrategy(FormatStrategy formatStrategy) {
		this.formatStrategy = formatStrategy;
	}
	
	/**
	 * Returns whatever was stored under "_FormatData_", or null when nothing was.
	 */
	public Object getFormatData() {
		return this.getObjectValue("_FormatData_");
	}

}
