/*
 * Holds static, process-wide settings for framing and for message formatting. build installs a
 * DefaultMessageBuilder and a DefaultFormatStrategy on first use if none is set, then attaches the
 * format strategy to each new Message. The length-field offset and size feed the client's frame
 * decoder.
 */
package com.melnolia.stv.common.protocol;

public class MessageBuilder {
	/**
	 * 10 is the byte count of magicType, type and requestId, which come before the length field.
	 */
	private static int MESSAGE_LENGTH_FIELD_OFFSET = 10;
	private static int MESSAGE_LENGTH_FIELD_LENGTH = 4;
	private static FormatStrategy formatStrategy = null;
	private static IMessageBuilder messageBuilder = null;
	
	public static Message build(byte magicType, byte type, long requestId, String body) {
		if (messageBuilder == null) {
			messageBuilder = new DefaultMessageBuilder();
		}
		if (formatStrategy == null) {
			formatStrategy = new DefaultFormatStrategy();
		}
		Message message = messageBuilder.build(magicType, type, requestId, body);
		message.setFormatStrategy(formatStrategy);
		return message;
	}

	public static void setMessageLengthFieldOffset(int value) {
		MESSAGE_LENGTH_FIELD_OFFSET = value;
	}
	

	public static int getMessageLengthFieldOffset() {
		return MESSAGE_LENGTH_FIELD_OFFSET;
	}
	
	
	public static void setMessageLengthFieldLength(int value) {
		MESSAGE_LENGTH_FIELD_LENGTH = value;
	}
	

	public static int getMessageLengthFieldLength() {
		return MESSAGE_LENGTH_FIELD_LENGTH;
	}

	public static void setFormatStrategy(FormatStrategy formatStrategy) {
		MessageBuilder.formatStrategy = formatStrategy;
	}
	
	/**
	 * Call before connecting; passing a null strategy makes the next build call install the
	 * default one.
	 */
	public static void init(int offset, int length, FormatStrategy formatStrategy){
		setMessageLengthFieldOffset(offset);
		setMessageLengthFieldLength(length);
		setFormatStrategy(formatStrategy);
	}
}
