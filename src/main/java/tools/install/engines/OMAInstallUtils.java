/*
 * Holds the platform-dependent install steps: OS detection, version comparison, running commands,
 * creating logged directories and writing the web server's ini and start files.
 * BaseInstall.install fills the public path fields and the log before other calls, and directory
 * creation and Inimodifier writes all record into that one InstallLog so an uninstall can find
 * them. Which files are edited, and how, follows getSystemType.
 */
package tools.install.engines;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import tools.install.containers.PathContainer;

public class OMAInstallUtils
{
	// Set by BaseInstall.install.
	public String sDestinationPath;
	public String sWebServerPath;
	public String sInstallRoot;
	/**
	 * Must be set before createBaseInstallationDirectories runs, which adds each new directory to
	 * it.
	 */
	public InstallLog lInstallLog;

	// 1 Windows NT, 16 other Windows, 2 NetWare, 4 Linux, 0 anything else: bits of an OS mask.
	public static int getSystemType()
	{
		String osName = System.getProperty("os.name");
		// Windows NT is tested before the general Windows prefix so it keeps its own bit.
		if (osName.equals("Windows NT"))
			return 1;
		if (osName.startsWith("Windows"))
			return 16;
		if (osName.startsWith("NetWare"))
			return 2;
		if (osName.equals("Linux"))
			return 4;
		return 0;
	}

	// Dotted parts compared as numbers, by their leading digits; a missing part counts as 0.
	public int CompareVersions(String version1, String version2)
	{
		StringTokenizer st1 = new StringTokenizer(version1, ".");
		StringTokenizer st2 = new StringTokenizer(version2, ".");
		while (st1.hasMoreTokens() || st2.hasMoreTokens())
		{
			// E.g. 1.10 against 1.9: 1 ties with 1, then 10 minus 9 gives 1; the loop goes on
			// while either side has parts.
			int difference = leadingNumber(st1) - leadingNumber(st2);
			if (difference != 0)
				return difference;
		}
		return 0;
	}

	private static int leadingNumber(StringTokenizer st)
	{
		String part = st.hasMoreTokens() ? st.nextToken() : "";
		int digits = 0;
		while (digits < part.length() && Character.isDigit(part.charAt(digits)))
			digits++;
		// A part with no leading digit, such as i586, is 0, and 2_05 is 2.
		return digits == 0 ? 0 : Integer.parseInt(part.substring(0, digits));
	}

	public String getJavaInstallPath()
	{
		return System.getProperty("java.home");
	}

	public String getOpenManageInstallPath()
	{
		return sInstallRoot;
	}

	public String getWebServerInstallPath()
	{
		return sWebServerPath;
	}

	public String convertToWindowsFilePath(String path)
	{
		return path.replace('/', '\\');
	}

	public String convertToJavaFilePath(String path)
	{
		return path.replace('\\', '/');
	}

	public void convertLineFeedsToUnix(String file)
	{
		try
		{
			Inimodifier.writeLines(file, Inimodifier.readLines(new FileInputStream(file)), "\n");
		}
		catch (IOException ioe)
		{
			Debug.out("OMAInstallUtils", "convertLineFeedsToUnix", "Failed on " + file, 1);
		}
	}

	public int executeRuntimeCommand(String command)
	{
		int exitValue = run(command, true);
		Debug.out("OMAInstallUtils", "executeRuntimeCommand", command + " returned " + exitValue, 4);
		return exitValue;
	}

	// Runs the command, split at white space, and waits for it; -1 when it cannot be run.
	static int run(String command, boolean showOutput)
	{
		try
		{
			// Split on white space with no shell, so quotes and pipes reach the program as plain
			// words.
			Process process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
			InputStream output = process.getInputStream();
			// Drained before waitFor so the child cannot stall on a full pipe; error output is
			// merged in and echoed only when showOutput is set.
			for (int c = output.read(); c != -1; c = output.read())
			{
				if (showOutput)
					System.out.write(c);
			}
			System.out.flush();
			return process.waitFor();
		}
		catch (Exception e)
		{
			// Failure to start or an interrupt gives -1, which stopIWSService treats as fatal.
			return -1;
		}
	}

	public void createBaseInstallationDirectories(String path) throws InstallCriticalException
	{
		File dir = new File(path).getAbsoluteFile();
		if (!dir.isDirectory())
		{
			// Parents are made first, so the log lists each parent before its children.
			if (dir.getParent() != null)
				createBaseInstallationDirectories(dir.getParent());
			if (!dir.mkdir())
			{
				Debug.out("OMAInstallUtils", "createBaseInstallationDirectories", "Failed. Dir name" + path, 1);
				throw new InstallCriticalException("Could not create directory " + path, "10");
			}
			lInstallLog.addDir(dir.getPath());
		}
	}

	public void addEnvVariablesToWebIni(Vector classPath, Vector envPath, Vector novellStart) throws InstallCriticalException
	{
		int systemType = getSystemType();
		String separator = systemType == 4 ? ":" : ";";
		String classPathString = joinForThisOS(classPath, separator);
		String envPathString = joinForThisOS(envPath, separator);
		if ((systemType == 1) || (systemType == 16))
		{
			Inimodifier modifyIni = new Inimodifier(new OMARegistry().getWindowsDir() + "/OMAWebserver.ini", lInstallLog);
			// Only a line exactly equal to the bare class path option gets the paths; the library
			// path line is appended at the section's end.
			modifyIni.modifyWholeLine("[omaws32]", "Option=-Djava.class.path=", "Option=-Djava.class.path=" + classPathString);
			modifyIni.appendcontent("[omaws32]", "Option=-Djava.library.path=" + envPathString);
			modifyIni.flush();
		}
		else if (systemType == 4)
		{
			Inimodifier modifyIni = new Inimodifier(sDestinationPath + "/config/omaws32.ini", lInstallLog);
			modifyIni.modifycontent("[jvm_properties]", "classpath", classPathString);
			modifyIni.modifycontent("[jvm_properties]", "libpath", envPathString);
			modifyIni.flush();
		}
		else if (systemType == 2)
		{
			Inimodifier modifyIni = new Inimodifier(sWebServerPath + "/bin/netware/omacfg.ncf", lInstallLog);
			// Section "" appends just before the first header, or at the end of a file with none.
			modifyIni.appendcontent("", "envset CLASSPATH=" + classPathString);
			modifyIni.appendcontent("", "envset PATH=" + envPathString);
			for (int i = 0; i < novellStart.size(); i++)
			{
				PathContainer entry = (PathContainer)novellStart.elementAt(i);
				if (entry.isForThisOS())
					modifyIni.appendcontent("", entry.getPath());
			}
			modifyIni.flush();
		}
	}

	private static String joinForThisOS(Vector entries, String separator)
	{
		String joined = "";
		for (int i = 0; i < entries.size(); i++)
		{
			PathContainer entry = (PathContainer)entries.elementAt(i);
			// E.g. a,4 and b,1 and c,4 on Linux join as a:c.
			if (entry.isForThisOS())
				joined = joined + (joined.length() == 0 ? "" : separator) + entry.getPath();
		}
		return joined;
	}

	public void addServlets(Vector servlets) throws InstallCriticalException
	{
		setEntries(sWebServerPath + "/config/servlets.ini", servlets);
	}

	public void addAliases(Vector aliases) throws InstallCriticalException
	{
		setEntries(sWebServerPath + "/config/aliases.ini", aliases);
	}

	// Sets each name=value line in the file.
	private void setEntries(String file, Vector entries) throws InstallCriticalException
	{
		Inimodifier modifyIni = new Inimodifier(file, lInstallLog);
		for (int i = 0; i < entries.size(); i++)
		{
			String entry = (String)entries.elementAt(i);
			int equals = entry.indexOf('=');
			// Each entry needs an '='; the text before the first one is the key, set before the
			// file's first header.
			modifyIni.modifycontent("", entry.substring(0, equals), entry.substring(equals + 1));
		}
		modifyIni.flush();
	}

	public void stopIWSService() throws InstallCriticalException
	{
		int systemType = getSystemType();
		int exitValue = 0;
		if (systemType == 4)
			exitValue = executeRuntimeCommand("/etc/rc.d/init.d/omawsd stop");
		if ((systemType == 1) || (systemType == 16))
			exitValue = new OMARegistry().executeSilentCommand("net stop omaws32");
		if (systemType == 2)
			exitValue = executeRuntimeCommand("omconfig system webserver action=stop");
		// Only -1, a command that could not run, is fatal with code 5; a nonzero status from the
		// stop command is ignored.
		if (exitValue == -1)
			throw new InstallCriticalException("Could not stop the web server", "5");
	}
}
