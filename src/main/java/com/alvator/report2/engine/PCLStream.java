package com.alvator.report2.engine;

import java.io.ByteArrayOutputStream;

/**
 * PCL printer output, gathered in memory and sent to the printer with writeTo. Commands are
 * escape sequences: ESC followed by the command's characters.
 */
public class PCLStream extends ByteArrayOutputStream {

	public static final int ESC = 27;

	/**
	 * Writes ESC and then the command, such as "(s1P" for proportional spacing.
	 */
	public void writeCommand(String command) {
		write(ESC);
		writeText(command);
	}

	/**
	 * Writes each character as one byte.
	 */
	public void writeText(String text) {
		for (int i = 0; i < text.length(); i++) {
			write(text.charAt(i));
		}
	}
}
