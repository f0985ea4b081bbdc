package com.cynetix.iap.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class PacketParseTest {
	/** A zero-padded MS949 field of the given width. */
	private static byte[] field(String text, int width) throws Exception {
		return Arrays.copyOf(text.getBytes("MS949"), width);
	}

	/** 13 header bytes, the body length at 13, the body, then the fields; StartIapExample builds its packets here too. */
	public static byte[] packet(String body, byte[]... fields) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[13]);
		byte[] b = body.getBytes("MS949");
		out.write(b.length);
		out.write(b);
		for (byte[] f : fields) {
			out.write(f);
		}
		return out.toByteArray();
	}

	@Test
	public void listMessageReadsItsItems() throws Exception {
		ListMessage msg = new ListMessage();
		msg.parse(packet("ok", new byte[] { 2 }, field("0900413752", 10), field("보석 10개", 30),
				field("0900413753", 10), field("보석 50개", 30)));
		assertEquals(2, msg.getLength());
		assertArrayEquals("ok".getBytes("MS949"), msg.getBody());
		MessageItem[] items = msg.getItems();
		assertEquals(2, items.length);
		assertEquals("0900413752", items[0].code);
		assertEquals("보석 10개", items[0].name);
		assertEquals("0900413753", items[1].code);
		assertEquals("보석 50개", items[1].name);
	}

	@Test
	public void messageInfoReadsItsFields() throws Exception {
		MessageInfo msg = new MessageInfo();
		msg.parse(packet("body1", field("보석 상자", 30), field("0900413754", 10),
				field("2012-05-01", 10), field("12:30", 10)));
		assertEquals("보석 상자", msg.getName());
		assertEquals("0900413754", msg.getCode());
		assertEquals("2012-05-01", msg.getDate());
		assertEquals("12:30", msg.getTime());
	}

	@Test
	public void statusMessageReadsCodeMessageAndResult() throws Exception {
		StatusMessage msg = new StatusMessage();
		msg.parse(packet("상태", field("E001      ", 10), field("결제 실패", 30), new byte[] { (byte) 200 }));
		assertEquals("E001      ", msg.getCode());
		assertEquals("결제 실패", msg.getMessage());
		assertEquals(-56, msg.getResult());
	}
}
