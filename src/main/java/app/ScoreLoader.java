/*
 * Finds each <Record>...</Record> pair with indexOf and pulls its Name, Score and Date text into
 * three static Vectors that stay index-aligned. The Vectors are cleared first, so each reply
 * replaces the previous list, and a reply with no records leaves them empty. Parsing ends by
 * clearing ScoreCanvas.fetching.
 */
package app;

import java.util.Vector;

/**
 * Reads the score server's <Root> reply into the name, score and date lists the table shows.
 */
public final class ScoreLoader {

	public static Vector names = new Vector();
	public static Vector scores = new Vector();
	public static Vector dates = new Vector();

	public ScoreLoader(ScoreCanvas canvas) {
	}

	public final void parse(String data) {
		names.removeAllElements();
		scores.removeAllElements();
		dates.removeAllElements();
		int start = data.indexOf("<Record>");
		int end = data.indexOf("</Record>", start);
		while (start >= 0 && end > start) {
			String record = data.substring(start, end);
			names.addElement(field(record, "Name"));
			scores.addElement(field(record, "Score"));
			dates.addElement(field(record, "Date"));
			start = data.indexOf("<Record>", end);
			end = data.indexOf("</Record>", start);
		}
		ScoreCanvas.fetching = false;
	}

	private static String field(String record, String tag) {
		int start = record.indexOf("<" + tag + ">") + tag.length() + 2;
		int end = record.indexOf("</" + tag + ">");
		// When the closing tag is missing, end is -1 and falls below start, so the field reads as
		// an empty string.
		if (end < start)
			return "";
		return record.substring(start, end);
	}
}
