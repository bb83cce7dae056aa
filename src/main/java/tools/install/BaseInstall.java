/*
 * Installs a product by creating the destination, copying a build tree into it and logging each
 * directory and file it creates under /etc, and uninstalls by deleting what that log lists.
 * install connects the shared OMAInstallUtils to the log before runinstall, because directory
 * creation writes into it, and writes the log only once runinstall has succeeded. The name fields
 * are not assigned in this class, so they must hold values before install or unInstall builds
 * paths and messages from them.
 */
package tools.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import tools.install.engines.IniReader;
import tools.install.engines.InstallCriticalException;
import tools.install.engines.InstallLog;
import tools.install.engines.OMAInstallUtils;

public class BaseInstall
{
	protected String INSTALLATIONNAME;
	protected String INSTALLINI;
	protected String UNINSTALLDISPLAYSTRING;
	protected String INSTALLJARNAME;
	protected String OMADISPLAYSTRING;
	protected int INSTALLAUTRYDBID;

	protected int iSystemType = OMAInstallUtils.getSystemType();
	protected OMAInstallUtils omiUtils = new OMAInstallUtils();
	protected IniReader iIniReader;
	protected InstallLog lInstallLog;
	protected String sDestinationPath;
	protected boolean bUpgrade;

	public void install(String buildPath, String destinationPath)
	{
		install(buildPath, destinationPath, null, null);
	}

	public void install(String buildPath, String destinationPath, String webServerPath, String installRoot)
	{
		File destination = new File(destinationPath);
		sDestinationPath = omiUtils.convertToJavaFilePath(destinationPath);
		// Read before any directory is made, so it tells whether the destination already existed.
		bUpgrade = destination.exists();
		omiUtils.sDestinationPath = sDestinationPath;
		// By default the web server path is the destination and the install root is its parent,
		// e.g. /opt/x/iws gives /opt/x.
		omiUtils.sWebServerPath = webServerPath == null ? sDestinationPath : webServerPath;
		omiUtils.sInstallRoot = installRoot == null ? destination.getAbsoluteFile().getParent() : installRoot;
		// An existing log is loaded, so a reinstall adds to its entries.
		lInstallLog = new InstallLog("/etc/" + INSTALLATIONNAME + ".oil");
		omiUtils.lInstallLog = lInstallLog;
		iIniReader = new IniReader(INSTALLINI);
		try
		{
			runinstall(sDestinationPath, buildPath);
			// Logged as absolute paths under the destination, so unInstall leaves these files in
			// place.
			Vector upgradeFiles = iIniReader.getUpgradeFilesList();
			for (int i = 0; i < upgradeFiles.size(); i++)
				lInstallLog.addUpgradeFile(sDestinationPath + "/" + upgradeFiles.elementAt(i));
			lInstallLog.write();
			System.out.println(OMADISPLAYSTRING + " is installed");
		}
		catch (InstallCriticalException ice)
		{
			System.out.println(ice.getMessage());
			// The code must be a decimal string since it becomes the exit status; the log is not
			// written on this path.
			System.exit(Integer.parseInt(ice.getCode()));
		}
	}

	public void runinstall(String productPath, String buildPath) throws InstallCriticalException
	{
		omiUtils.createBaseInstallationDirectories(productPath);
		// A null build means the files are already in place, so only the directories are ensured.
		if (buildPath != null)
			copyTree(new File(buildPath), new File(productPath));
	}

	private void copyTree(File from, File to) throws InstallCriticalException
	{
		// null when from is not a readable directory, which ends the install with code 10.
		String[] names = from.list();
		if (names == null)
			throw new InstallCriticalException("Could not read the build " + from, "10");
		for (int i = 0; i < names.length; i++)
		{
			File source = new File(from, names[i]);
			File target = new File(to, names[i]);
			if (source.isDirectory())
			{
				// Only a directory that did not yet exist is created and logged.
				omiUtils.createBaseInstallationDirectories(target.getPath());
				copyTree(source, target);
				continue;
			}
			try
			{
				InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer))
					out.write(buffer, 0, n);
				in.close();
				out.close();
			}
			catch (IOException ioe)
			{
				throw new InstallCriticalException("Could not copy " + source, "10");
			}
			lInstallLog.addFile(target.getPath());
		}
	}

	// Files under [UpgradeFiles] stay for a later upgrade; a logged folder that is not empty stays.
	public void unInstall()
	{
		File logFile = new File("/etc/" + INSTALLATIONNAME + ".oil");
		InstallLog log = new InstallLog(logFile.getPath());
		Vector files = log.getSection("[Files]");
		Vector upgradeFiles = log.getSection("[UpgradeFiles]");
		for (int i = 0; i < files.size(); i++)
		{
			if (!upgradeFiles.contains(files.elementAt(i)))
				new File((String)files.elementAt(i)).delete();
		}
		Vector dirs = log.getSection("[Dirs]");
		// Directories were logged parent first, so walking backwards lets a child be removed
		// before its parent is tried.
		for (int i = dirs.size() - 1; i >= 0; i--)
			new File((String)dirs.elementAt(i)).delete();
		logFile.delete();
		System.out.println(UNINSTALLDISPLAYSTRING + " is uninstalled");
	}

	// A dependency is met by productPath/<name>, or by <name>-<version>...rpm in rpmPath at minVersion or later.
	public void checkDependencies(String productPath, String rpmPath, String minVersion, Vector dependencies)
	{
		if (dependencies == null)
			dependencies = new IniReader(INSTALLINI).getDependenciesList();
		String[] rpms = new File(rpmPath).list();
		boolean missing = false;
		for (int i = 0; i < dependencies.size(); i++)
		{
			String name = (String)dependencies.elementAt(i);
			boolean found = new File(productPath, name).exists();
			// Skipped when rpmPath cannot be listed.
			for (int j = 0; !found && rpms != null && j < rpms.length; j++)
			{
				// E.g. name jre, file jre-1.4.2_05-fcs.i586.rpm and minVersion 1.4.2: the rest
				// after jre- compares as 1, 4, 2, then 0 for the parts without leading digits, so
				// it ties and counts as found.
				found = rpms[j].startsWith(name + "-") && rpms[j].endsWith(".rpm")
					&& omiUtils.CompareVersions(rpms[j].substring(name.length() + 1), minVersion) >= 0;
			}
			System.out.println(name + (found ? ": found" : ": missing"));
			// All dependencies are reported before the exit with status 1.
			missing = missing || !found;
		}
		if (missing)
			System.exit(1);
	}

	public static void usage()
	{
		System.out.println("Usage: java -jar iwsinst.jar <switch>");
		System.out.println("  -i   <destination>                        install on the files in the destination");
		System.out.println("  -ic  <destination> <build>                copy the build into the destination and install");
		System.out.println("  -icw <destination> <build> <0|1>          as -ic, with automatic (0) or manual (1) start");
		System.out.println("  -ica <destination> <build> <web server>   as -ic, with the web server's path");
		System.out.println("  -u                                        uninstall");
		System.out.println("  -d   <product path> <rpm path>            check the dependencies");
	}

	protected boolean linuxVersionIs90()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader("/etc/redhat-release"));
			String release = reader.readLine();
			reader.close();
			return release != null && release.indexOf("release 9 ") >= 0;
		}
		catch (IOException ioe)
		{
			return false;
		}
	}
}
