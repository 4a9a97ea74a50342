/*
 * JUnit tests that send System.out into a buffer before each test, put it back after, run
 * Wine_JavaLauncher and check the text it prints. Where output may come late, the tests poll for
 * up to about ten seconds before asserting. The dialog test types into a real FileDialog with
 * Robot, so it needs a display.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Wine_JavaLauncherTest {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Holds the real stdout so restore can put it back; without it, later tests would keep writing
	 * into this buffer.
	 */
	PrintStream stdout = System.out;

	@Before
	public void capture() {
		// Autoflush sends each println to the buffer at once, so the polling loops can see it.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	@Test
	public void handleOpenFileLaunchesAnExistingFileAndIgnoresAMissingOne() throws Exception {
		File exe = File.createTempFile("game", ".exe");
		new Wine_JavaLauncher().handleOpenFile(exe);
		// Polls up to 100 times, 100 ms apart, for about ten seconds in all.
		for (int i = 0; i < 100 && !out.toString().contains("OUTPUT>wine: running " + exe); i++) {
			Thread.sleep(100);
		}
		assertTrue(out.toString(), out.toString().contains("OUTPUT>wine: running " + exe)
				&& out.toString().contains("ExitValue: 0"));

		out.reset();
		new Wine_JavaLauncher().handleOpenFile(new File(exe + ".missing"));
		// A missing file must print no ExitValue line at all.
		assertFalse(out.toString().contains("ExitValue"));
	}

	@Test
	public void mainLaunchesAPathThatTheShellSplitOnItsSpaces() throws Exception {
		// A temp name such as "/tmp/my 123 game.exe" splits on its spaces into several arguments,
		// as an unquoted shell path would.
		String[] args = File.createTempFile("my ", " game.exe").getPath().split(" ");
		Wine_JavaLauncher.main(args);
		assertTrue(out.toString(), out.toString().contains("Arguments:" + Arrays.toString(args))
				&& out.toString().contains("ExitValue: 0"));
	}

	@Test
	public void mainWithNoArgumentsLaunchesTheFileChosenInTheDialog() throws Exception {
		File drives = new File(Files.createTempDirectory("home").toFile(), ".wine/dosdevices");
		drives.mkdirs();
		new File(drives, "setup.exe").createNewFile();
		// user.home is set two levels above dosdevices, so the expected path in the assertion lies
		// under this temporary home.
		System.setProperty("user.home", drives.getParentFile().getParent());
		// main runs on its own thread so this thread stays free to type into the dialog.
		Thread launcher = new Thread(() -> {
			try {
				Wine_JavaLauncher.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		launcher.start();
		for (int i = 0; i < 100 && Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof FileDialog && w.isShowing()); i++) {
			Thread.sleep(100);
		}
		Robot robot = new Robot();
		// An extra second gives the dialog time to take keyboard focus before typing.
		robot.delay(1000);
		// Types the file name followed by Enter, which confirms the choice.
		for (char c : "setup.exe\n".toCharArray()) {
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		// Waits at most ten seconds; on failure the assertion message shows the captured output.
		launcher.join(10000);
		assertTrue(out.toString(), out.toString().contains("You selected: " + drives + "/setup.exe")
				&& out.toString().contains("ExitValue: 0"));
	}
}
