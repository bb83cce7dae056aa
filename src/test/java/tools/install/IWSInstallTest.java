/*
 * Runs the installer end to end as root, in process with standard output captured or, where it
 * ends through System.exit, in a separate JVM, then checks the files, modes, links and log it
 * leaves. The tests share /etc state such as the log and the runlevel links. The last two tests
 * drive the ini editor and version comparison directly.
 */
package tools.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tools.install.engines.Inimodifier;
import tools.install.engines.OMAInstallUtils;

// Runs as root: installs into /etc/rc.d, /etc/sysconfig, /etc/IWS.oil and the running JRE's cacerts.
public class IWSInstallTest
{
	private static final String JAVA = System.getProperty("java.home") + "/bin/";
	/**
	 * Matches the whole ini: header, first property, at most one other line, then classpath and
	 * libpath.
	 */
	private static final String WEB_INI = "\\[jvm_properties]\nuserpropd0=-DFORCE_EXIT\n(.*\n)?classpath=lib/iws.jar\nlibpath=bin\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Makes the runlevel, init and sysconfig folders the install writes into.
	 */
	@BeforeClass
	public static void redHatFolders()
	{
		for (int i = 0; i <= 6; i++)
			new File("/etc/rc.d/rc" + i + ".d").mkdirs();
		new File("/etc/rc.d/init.d").mkdirs();
		new File("/etc/sysconfig").mkdirs();
	}

	/**
	 * Restores System.out even when the installer throws.
	 */
	private static String main(String... args)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try
		{
			IWSInstall.main(args);
		}
		finally
		{
			System.setOut(out);
		}
		return captured.toString();
	}

	private static int exec(String... command) throws Exception
	{
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	// For the runs that end the program with an exit status.
	private static int installerExit(String... args) throws Exception
	{
		// Runs the classes in target/classes and returns the child's exit status.
		List<String> command = new ArrayList<>(Arrays.asList(JAVA + "java", "-cp", "target/classes", "tools.install.IWSInstall"));
		command.addAll(Arrays.asList(args));
		return exec(command.toArray(new String[0]));
	}

	private static String read(String file) throws Exception
	{
		return new String(Files.readAllBytes(Paths.get(file)));
	}

	private static String mode(String file) throws Exception
	{
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(Paths.get(file)));
	}

	/**
	 * True only while the runlevel 0 stop link and the runlevel 3 start link both exist.
	 */
	private static boolean linked()
	{
		return Files.isSymbolicLink(Paths.get("/etc/rc.d/rc0.d/K2omawsd")) && Files.isSymbolicLink(Paths.get("/etc/rc.d/rc3.d/S98omawsd"));
	}

	@Test
	public void missingArgumentPrintsUsage()
	{
		assertTrue(main().contains("-icw <destination> <build> <0|1>"));
		assertTrue(main("-ic", "/tmp/iws").contains("-d   <product path> <rpm path>"));
	}

	@Test
	public void installCopiesTheBuildAndConfiguresTheService() throws Exception
	{
		// Removes the certificate alias first, ignoring the result, so the later -list shows the
		// install added it.
		exec(JAVA + "keytool", "-delete", "-alias", "dell", "-cacerts", "-storepass", "changeit");
		String dest = tmp.getRoot() + "/iws";
		assertTrue(main("-ic", dest, "stubs/iws-build").contains("Secure Port Server is installed"));

		assertTrue(new File(dest + "/lib/iws.jar").exists());
		assertTrue(read(dest + "/config/omaws32.ini").matches(WEB_INI));
		assertTrue(read(dest + "/bin/linux/omawsd.src").contains("export INSTALL_ROOT=" + tmp.getRoot() + "\n"));
		assertTrue(read("/etc/sysconfig/omawsd.src").contains("INSTALL_ROOT"));
		assertTrue(read(dest + "/config/iws.ini").contains("\nkeep_alive=n\n"));
		assertTrue(read(dest + "/config/hosts.ini").contains("\n*=/etc/delloma.d/wwwroot\n"));
		assertEquals("file=stec.iws.FileServlet\n", read(dest + "/config/servlets.ini"));
		assertEquals("/docs=./wwwroot\n", read(dest + "/config/aliases.ini"));
		assertFalse(read(dest + "/bin/linux/omawsd").contains("\r"));
		// The start script must have no carriage returns and these exact modes.
		assertEquals("rwxr-xr--", mode(dest + "/bin/linux/omawsd"));
		assertEquals("r-xr-xr--", mode(dest + "/bin/linux/omaws32"));
		assertEquals(0, exec(JAVA + "keytool", "-list", "-alias", "dell", "-cacerts", "-storepass", "changeit"));
		assertTrue(new File("/etc/rc.d/init.d/omawsd").exists() && linked());
		String oil = read("/etc/IWS.oil");
		assertTrue(oil.contains("\n" + dest + "/config/iws.ini\n") && oil.contains("\n" + dest + "\n"));
		// The ini must appear after the [UpgradeFiles] header so uninstall keeps it.
		assertTrue(oil.indexOf(dest + "/config/omaws32.ini\n", oil.indexOf("[UpgradeFiles]")) > 0);
	}

	@Test
	public void installStartsManuallyOrAutomatically() throws Exception
	{
		String dest = tmp.getRoot() + "/iws";
		main("-u");
		// A non-numeric start mode prints only the exception name.
		assertEquals("NumberFormatException\n", main("-icw", dest, "stubs/iws-build", "manual"));
		main("-icw", dest, "stubs/iws-build", "1");
		assertTrue(new File(dest + "/bin/linux/omawsd.src").exists());
		// Start mode 1 leaves no links; mode 0 then adds them.
		assertFalse(linked());
		main("-icw", dest, "stubs/iws-build", "0");
		assertTrue(linked());
		String src = read(dest + "/bin/linux/omawsd.src");
		// After repeated installs the ini still matches and PROGRAM_NAME appears once.
		assertTrue(read(dest + "/config/omaws32.ini").matches(WEB_INI) && src.indexOf("PROGRAM_NAME") == src.lastIndexOf("PROGRAM_NAME"));
	}

	@Test
	public void destinationThatCannotBeCreatedExitsWith10() throws Exception
	{
		// The destination lies under a regular file, so its directory cannot be made and the child
		// exits with 10.
		assertEquals(10, installerExit("-ic", tmp.newFile() + "/iws", "stubs/iws-build"));
	}

	@Test
	public void uninstallRemovesWhatTheInstallPutInPlaceButTheUpgradeFiles() throws Exception
	{
		String dest = tmp.getRoot() + "/iws";
		main("-ic", dest, "stubs/iws-build");
		assertTrue(main("-u").contains("omawsd stop"));

		assertFalse(linked() || new File("/etc/rc.d/init.d/omawsd").exists());
		assertFalse(new File("/etc/sysconfig/omawsd.src").exists() || new File("/etc/IWS.oil").exists());
		assertFalse(new File(dest + "/config/iws.ini").exists() || new File(dest + "/bin").exists());
		// Kept because the log lists it as an upgrade file.
		assertTrue(new File(dest + "/config/omaws32.ini").exists());

		main("-ic", dest, "stubs/iws-build");
		// With the init script gone, uninstall must still remove the links.
		new File("/etc/rc.d/init.d/omawsd").delete();
		main("-u");
		assertFalse(linked());
	}

	@Test
	public void dependencyMetThroughAnRpmOrMissing() throws Exception
	{
		File rpms = tmp.newFolder();
		// Neither the product path nor the empty rpm folder holds the dependency, so the child
		// exits with 1.
		assertEquals(1, installerExit("-d", tmp.getRoot().getPath(), rpms.getPath()));
		new File(rpms, "jre-1.4.2_05-fcs.i586.rpm").createNewFile();
		// An rpm versioned 1.4.2_05 now counts as found, and that is the only line printed.
		assertEquals("jre: found\n", main("-d", tmp.getRoot().getPath(), rpms.getPath()));
	}

	@Test
	public void netWareInstall() throws Exception
	{
		String dest = tmp.getRoot() + "/nw";
		// Copies the build and adds an upper-case CONFIG folder holding copies of its properties
		// files.
		exec("sh", "-c", "cp -r stubs/iws-build " + dest + " && mkdir " + dest + "/CONFIG && cp " + dest + "/config/*_properties.ini " + dest + "/CONFIG");
		String osName = System.getProperty("os.name");
		// getSystemType reads os.name on every call, so the in-process runs take the NetWare
		// branches; finally restores both properties.
		System.setProperty("os.name", "NetWare");
		System.setProperty("mnf.nwservername", "NW1");
		try
		{
			main("-i", dest);
			// A second install over the first must not duplicate lines in the start file checked
			// below.
			main("-i", dest);
		}
		finally
		{
			System.setProperty("os.name", osName);
			System.clearProperty("mnf.nwservername");
		}
		assertEquals("#ENVARIABLES\nload java\n#LOAD\nenvset CLASSPATH=lib/iws.jar\nenvset PATH=bin\njava stec.iws.Iws\n", read(dest + "/bin/netware/omacfg.ncf"));
		assertTrue(read(dest + "/bin/netware/omastop.ncf").startsWith("omconfig system webserver action=stop\n"));
		// Expects the temp root without its leading slash, each '/' as two backslashes, then two
		// backslashes and wwwroot.
		assertTrue(read(dest + "/config/hosts.ini").endsWith("\n*=" + tmp.getRoot().getPath().substring(1).replace("/", "\\\\") + "\\\\wwwroot\n"));
		assertTrue(read(dest + "/CONFIG/client_properties.ini").endsWith("\nname=NW1\n"));
		assertTrue(read(dest + "/CONFIG/server_properties.ini").endsWith("\nname=NW1\n"));
	}

	@Test
	public void sectionsOfAnIniFile() throws Exception
	{
		String file = tmp.getRoot() + "/test.ini";
		Inimodifier ini = new Inimodifier(file);
		ini.appendcontent("", "[a]");
		ini.appendcontent("[a]", "x=1");
		ini.appendcontent("", "top=1");
		ini.appendcontent("[missing]", "[b]");
		ini.appendcontent("[b]", "y=1");
		ini.modifycontent("[a]", "x", "2");
		ini.modifycontent("[a]", "y", "2");
		ini.modifyWholeLine("[b]", "x=2", "no");
		ini.flush();
		// Traced: top=1 goes before [a] because section "" ends at the first header, the missing
		// section puts [b] at the end, y=2 is added to [a] just before [b], and x=2 is not in [b].
		assertEquals("top=1\n[a]\nx=2\ny=2\n[b]\ny=1\n", read(file));
	}

	@Test
	public void versionsComparedPartByPart()
	{
		OMAInstallUtils utils = new OMAInstallUtils();
		// 2_05 reads as 2, 10 beats 9 as numbers, and a missing part counts as 0.
		assertTrue(utils.CompareVersions("1.4.2_05", "1.4.2") == 0);
		assertTrue(utils.CompareVersions("1.10", "1.9") > 0);
		assertTrue(utils.CompareVersions("1.3.1", "1.4") < 0);
		assertTrue(utils.CompareVersions("1.4.0", "1.4") == 0);
	}
}
