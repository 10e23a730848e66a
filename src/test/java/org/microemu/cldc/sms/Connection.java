package org.microemu.cldc.sms;

import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test-only: takes the place of the emulator's "sms" connection. Like the emulated phone it has no
 * network (open gives null) until a test sets accepting; then it takes every text message and
 * keeps the address and text of each.
 */
public class Connection implements MessageConnection, ClosedConnection, TextMessage {

	public static boolean accepting = false;

	public static final Vector<String> sent = new Vector<String>();

	private String address;

	private String text;

	public javax.microedition.io.Connection open(String name) {
		if (!accepting) {
			return null;
		}
		Connection conn = new Connection();
		conn.address = name;
		return conn;
	}

	public Message newMessage(String type) {
		return this;
	}

	public Message newMessage(String type, String address) {
		return this;
	}

	public void send(Message message) {
		sent.add(address + " " + text);
	}

	public void setPayloadText(String text) {
		this.text = text;
	}

	public String getPayloadText() {
		return text;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Date getTimestamp() {
		return null;
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() {
		return null;
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
	}
}
