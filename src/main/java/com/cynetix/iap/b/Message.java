/*
 * Reads the body out of a received packet after super.parse has run: a length byte, then that many
 * body bytes. It also carries a session id and a server key, which only the setters fill; parse
 * never touches them.
 */
package com.cynetix.iap.b;

import android.util.Log;

/**
 * The length byte sits at offset 13 and the body starts at 14.
 */
public class Message extends Packet {
	/**
	 * Stays 0, and body stays null, until parse runs.
	 */
	private int length = 0;
	private byte[] body;

	private String sessionId = null;
	private String serverKey = null;

	/** @see Packet#parse(byte[]) */
	@Override
	protected void parse(byte[] bytes) {
		super.parse(bytes);
		// A signed byte, so the body is at most 127 bytes.
		this.length = bytes[13];
		// The array is sized from the length byte before the copy, so it keeps that size even when
		// the copy fails.
		this.body = new byte[this.length];
		try {
			// A short packet is only logged and leaves the body zero-filled.
			System.arraycopy(bytes, 14, this.body, 0, this.length);
		} catch (Exception e) {
			Log.i("IAPNet", "[MsgConfirm] :" + e.toString());
		}
	}

	/** body를 반환한다. @return body */
	public final byte[] getBody() {
		return this.body;
	}

	/** length를 반환한다. @return length */
	public final int getLength() {
		return this.length;
	}

	/** 세션 아이디를 설정한다. @param sessionId 세션 아이디 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/** 세션 아이디를 반환한다. @return 세션 아이디 */
	public final String getSessionId() {
		return this.sessionId;
	}

	/** 서버 키를 설정한다. @param serverKey 서버 Key */
	public final void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	/** 서버 키를 반환한다. @return 서버 Key */
	public final String getServerKey() {
		return this.serverKey;
	}
}
