/*
 * Drains an input stream on its own thread, printing each line to standard output as the type, ">"
 * and the line, until the stream ends.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamGobbler extends Thread {
	InputStream is;
	String type;

	StreamGobbler(InputStream is, String type) {
		this.is = is;
		this.type = type;
	}

	public void run() {
		try {
			BufferedReader buf = new BufferedReader(new InputStreamReader(is));
			String line = "";
			// For example, type "OUTPUT" and line "hi" print "OUTPUT>hi".
			while ((line = buf.readLine()) != null) {
				System.out.println(type + ">" + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
