package com.cynetix.iap.b;

import java.io.UnsupportedEncodingException;

public final class StatusMessage extends Message {
	private String code = null;
	private String message = null;
	private int result = 0;

	/** @see Packet#parse(byte[]) */
	@Override
	protected final void parse(byte[] bytes) {
		super.parse(bytes);

		// 14바이트 헤더와 본문 뒤부터 읽는다.
		int p = 14 + this.getLength();

		// Code is 10 bytes in the default charset, message 30 bytes in MS949, then one result
		// byte.
		byte[] temp = new byte[10];

		System.arraycopy(bytes, p, temp, 0, temp.length);
		// Unlike the message, the code is not trimmed and keeps its padding.
		this.code = new String(temp);

		p += temp.length;
		temp = new byte[30];

		System.arraycopy(bytes, p, temp, 0, temp.length);

		p += temp.length;
		try {
			this.message = new String(temp, "MS949").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The byte is sign-extended, so values above 127 come back negative.
		this.result = bytes[p];
	}

	/** 결과 값을 반환한다. @return result */
	public final int getResult() {
		return this.result;
	}

	/** 메시지를 반환한다. @return message */
	public final String getMessage() {
		return this.message;
	}

	/** 코드를 반환한다. @return code */
	public final String getCode() {
		return this.code;
	}
}
