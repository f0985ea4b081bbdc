/*
 * Decodes a list reply: after the base Message fields come a one-byte count, then that many
 * 40-byte items (a 10-byte code and a 30-byte MS949 name).
 */
package com.cynetix.iap.b;

import java.io.UnsupportedEncodingException;

public final class ListMessage extends Message {
	private MessageItem[] items = null;
	private int count = 0;

	/** @see Packet#parse(byte[]) */
	@Override
	protected final void parse(byte[] bytes) {
		super.parse(bytes);
		// 14바이트 헤더와 본문 뒤부터 읽는다.
		int p = 14 + this.getLength();
		// With getLength() of 20, the count is byte 34 and the items start at bytes 35, 75, 115
		// and so on.
		this.count = bytes[p];
		this.items = new MessageItem[this.count];
		++p;

		for (int i = 0; i < this.count; ++i) {
			this.items[i] = new MessageItem();

			byte[] temp = new byte[10];
			System.arraycopy(bytes, p, temp, 0, temp.length);
			// The code uses the platform default charset and keeps its padding; only the name is
			// trimmed.
			this.items[i].code = new String(temp);
			p += temp.length;

			temp = new byte[30];
			System.arraycopy(bytes, p, temp, 0, temp.length);
			p += temp.length;
			try {
				this.items[i].name = new String(temp, "MS949").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/** 조회한 정보를 반환한다. @return items */
	public final MessageItem[] getItems() {
		return this.items;
	}
}
