package app.text;

// Formats a duration in milliseconds as minutes and seconds ("m:ss").
final class TimeFormat {
	static String format(long millis) {
		long seconds = millis / 1000;
		long s = seconds % 60;
		// For example, 125000 ms gives 125 s, shown as 2:05.
		return (seconds / 60) + (s < 10 ? ":0" : ":") + s;
	}
}
