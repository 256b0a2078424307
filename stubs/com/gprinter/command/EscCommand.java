/*
 * Stand-in for the Gprinter SDK's EscCommand, which has no served package: it builds the ESC/POS receipt-printer
 * command bytes the print screens ask for (own code, from the ESC/POS command set):
 *   addText              the text in GB18030 (the character set of Chinese receipt printers)
 *   addPrintAndLineFeed  LF                (0x0A)
 *   addPrintAndFeedLines ESC d n           (0x1B 0x64 n)  print, then feed n lines
 *   addSelectJustification ESC a n         (0x1B 0x61 n)  n = 0 left, 1 centre, 2 right
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

	private static final byte ESC = 0x1B;
	private static final byte LF = 0x0A;
	private static final Charset PRINTER_CHARSET = Charset.forName("GB18030");

	public enum JUSTIFICATION {
		LEFT(0), CENTER(1), RIGHT(2);

		private final byte value;

		JUSTIFICATION(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}
	}

	private final Vector<Byte> command = new Vector<Byte>();

	public void addText(String text) {
		if (text == null) {
			return;
		}
		for (byte b : text.getBytes(PRINTER_CHARSET)) {
			command.add(b);
		}
	}

	public void addPrintAndLineFeed() {
		command.add(LF);
	}

	public void addPrintAndFeedLines(byte lines) {
		add(ESC, (byte) 'd', lines);
	}

	public void addSelectJustification(JUSTIFICATION justification) {
		add(ESC, (byte) 'a', justification.getValue());
	}

	/** The command bytes built so far. */
	public Vector<Byte> getCommand() {
		return command;
	}

	private void add(byte... bytes) {
		for (byte b : bytes) {
			command.add(b);
		}
	}
}
