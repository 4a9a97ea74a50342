/*
 * Launches ./bin/wine, resolved against the working directory, on a target taken from the
 * command-line arguments or, when there are none, from an AWT file dialog opened in the user's
 * ~/.wine/dosdevices folder. main first runs pwd and prints its output and the user.dir property.
 * It then builds the target string and passes it to RunWine, which waits for wine to exit and
 * prints its exit value. handleOpenFile sends an existing file down the same path.
 */
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Wine_JavaLauncher {
public static void main(String[] args) throws IOException, InterruptedException {
	
	System.out.println("Arguments:" + java.util.Arrays.toString(args));
	
	String strOutput = "";

	String strArgs = "";
	
	Runtime rt = Runtime.getRuntime();
	Process pr = null;
	
	try {
		pr = rt.exec("pwd");
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	BufferedReader buf = new BufferedReader(new InputStreamReader(pr.getInputStream())); 
	String line = ""; 
	
	
    while ((line = buf.readLine()) != null) {
      System.out.println(line);
    }
    buf.close();
    pr.waitFor();
    
    String strExePath = System.getProperty("user.dir");
    System.out.println(strExePath);
    System.out.println(strOutput);
    
    
    strOutput = "";
	
	// With no arguments, the dialog chooses the target; cancelling leaves strArgs null, which ends
	// the program at the check below.
	if (args.length == 0) {
		
		Frame f = new Frame();

		FileDialog d = new FileDialog(f, "Open");
		d.setDirectory(System.getProperty("user.home") + "/.wine/dosdevices");
		d.setVisible(true);
		// getFile() is null when the dialog was cancelled
		String selectedItem = d.getFile() == null ? null : d.getDirectory() + d.getFile();
		strArgs = selectedItem;
		if (selectedItem == null) {
			selectedItem = "No file selection.";
		}

		System.out.println("You selected: " + selectedItem);
		
		// dispose FileDialog
		f.dispose();

	} else {
	
	    // Example: args {"game.exe", "-x"} become "game.exe -x".
	    for (int i = 0; i<args.length; i++) {
	        strArgs += (i == 0 ? "" : " ") + args[i];
	    }
	}
	
	if (strArgs == null) {
		System.exit(0);
	}
	
    RunWine(strArgs);
	}


static void RunWine(String strArgs) throws IOException, InterruptedException {
	 
	Runtime rt = Runtime.getRuntime();
	Process pr = null;

    // The arguments reach wine as a single element, not split on spaces; when built from args they
    // are joined by single spaces.
    String [] strExecute = {"./bin/wine", strArgs};
    pr = rt.exec(strExecute);
	
    // Both child streams are handed over and started before waitFor is called.
    StreamGobbler errorGobbler = new StreamGobbler(pr.getErrorStream(), "ERROR");            
    StreamGobbler outputGobbler = new StreamGobbler(pr.getInputStream(), "OUTPUT");
        
    errorGobbler.start();
    outputGobbler.start();    

    int exitVal = pr.waitFor();
    System.out.println("ExitValue: " + exitVal);        
}

public void handleOpenFile(File file) throws IOException, InterruptedException {
	  // Missing files are skipped silently, with nothing printed or thrown.
	  if (file.exists() == false) {
		  return;

	  }
	  else {
		  RunWine(file.toString());
	  }
	}
}
