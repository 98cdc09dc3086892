/*
 * Fills a Message from a JSON string when Message.formatContent is called.
 */
package com.melnolia.stv.common.protocol;

public interface FormatStrategy {
	/**
	 * 格式化Json字符串成对象
	 */
	void format(Message message, String json);
}
