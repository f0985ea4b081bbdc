package com.cynetix.iap.b;

import java.io.UnsupportedEncodingException;

/**
 * Fixed-width fields follow the header and body: name 30 bytes, code 10, date 10, time 10, all
 * decoded as MS949 and trimmed.
 */
public final class MessageInfo extends Message {
	private String name = null;
	private String code = null;
	private String date = null;
	private String time = null;
	/**
	 * A new message starts pending, not confirmed and not cancelled.
	 */
	private boolean pending = true;
	private boolean confirmed = false;
	private boolean cancelled = false;

	/** @see Packet#parse(byte[]) */
	@Override
	protected final void parse(byte[] bytes) {
		super.parse(bytes);
		// 14바이트 헤더와 본문 뒤부터 읽는다.
		int p = 14 + this.getLength();
		try {
			// With a body length of 5, name starts at 19, code at 49, date at 59 and time at 69,
			// so the packet needs at least 79 bytes.
			byte[] temp = new byte[30];

			System.arraycopy(bytes, p, temp, 0, temp.length);
			this.name = new String(temp, "MS949").trim();
			p += temp.length;

			temp = new byte[10];
			System.arraycopy(bytes, p, temp, 0, temp.length);
			this.code = new String(temp, "MS949").trim();
			p += temp.length;

			temp = new byte[10];
			System.arraycopy(bytes, p, temp, 0, temp.length);
			this.date = new String(temp, "MS949").trim();
			p += temp.length;

			temp = new byte[10];
			System.arraycopy(bytes, p, temp, 0, temp.length);
			this.time = new String(temp, "MS949").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/** 이름을 반환한다. @return 이름 */
	public final String getName() {
		return this.name;
	}

	/** 코드를 반환한다. @return 코드 */
	public final String getCode() {
		return this.code;
	}

	/** 날짜를 반환한다. @return 날짜 */
	public final String getDate() {
		return this.date;
	}

	/** 시간을 반환한다. @return 시간 */
	public final String getTime() {
		return this.time;
	}

	/** 진행 중 상태를 해제한다. */
	public final void clearPending() {
		this.pending = false;
	}

	/** 진행 중인지 여부를 반환한다. */
	public final boolean isPending() {
		return this.pending;
	}

	/** 확인 상태로 설정한다. */
	public final void confirm() {
		this.confirmed = true;
	}

	/** 확인 상태인지 여부를 반환한다. */
	public final boolean isConfirmed() {
		return this.confirmed;
	}

	/** 취소 여부를 설정한다. */
	public final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/** 취소 여부를 반환한다. */
	public final boolean isCancelled() {
		return this.cancelled;
	}
}
