/*
 * Reads header lines from a source until an empty line and collects them into a header set, with
 * every line read counting against one shared character budget that starts at 262144.
 */
package http.headers;

import bg632.yL6_2;
import nb609.Ar9_2;

import java.io.IOException;

import xi618.MA21_2;

/**
 * A possibly-streaming header reader that limits its read length.
 */
public final class HeaderReader {

	public final yL6_2 source;

	/**
	 * Remaining budget, shared by all lines read through this instance and never restored.
	 */
	public long limit;

	static {
		new Companion();
	}

	public HeaderReader(final yL6_2 source) {
		super();
		Ar9_2.jN4(source, "source");
		this.source = source;
		this.limit = 262144;
	}

	public final String readLine() throws IOException {
		// The remaining budget is passed to rs24, and the returned line's length is subtracted, so
		// each later line gets a smaller allowance.
		final String text = this.source.rs24(this.limit);
		this.limit -= text.length();
		return text;
	}

	public final MA21_2 readHeaders() throws IOException {
		final MA21_2.uH0_2 builder = new MA21_2.uH0_2();
		while (true) {
			final String text = this.readLine();
			// An empty line ends the header block; each earlier line goes to the builder through
			// mh1, and jN4 yields the result.
			if (text.length() == 0) {
				break;
			}
			builder.mh1(text);
		}
		return builder.jN4();
	}

	public static final class Companion {

		public Companion() {
		}
	}
}
