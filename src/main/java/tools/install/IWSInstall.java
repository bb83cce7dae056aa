/*
 * Installs, configures and removes the secure port web server component on top of BaseInstall,
 * whose inherited fields the constructor fills in. runinstall lets the base class do its work
 * first, then writes the platform startup files, patches class path and config ini files, adds
 * servlets and aliases, registers the service and writes security settings. The inherited
 * iSystemType value picks the platform branch in each step. configure must run before install for
 * the manual/automatic choice to take effect. unInstall reverses the service registration before
 * handing over to the base class, and main maps command line flags onto these entry points.
 */
package tools.install;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import tools.install.containers.OSFile;
import tools.install.containers.PathContainer;
import tools.install.engines.Debug;
import tools.install.engines.Inimodifier;
import tools.install.engines.InstallCriticalException;
import tools.install.engines.OMARegistry;
import tools.install.engines.ReplaceName;

/**
 * Most work is in private helpers called from runinstall and unInstall; each one checks
 * iSystemType itself, so a platform value that no branch matches skips that step silently.
 */
public class IWSInstall extends BaseInstall implements InstallInterface 
{
     /**
      * Service modes passed to installUninstallIWSService: the two install modes come from
      * configure, and UNINSTALL is passed only by unInstall.
      */
     private static final int INSTALLAUTOMATIC = 1001;
     private static final int INSTALLMANUAL = 1002;
     private static final int UNINSTALL = 1003;
	 private static final String WEBSERVERININAMELX = "omaws32.ini";
	 private static final String WEBSERVERININAMENT = "OMAWebserver.ini";
	 private static final String WEBSERVERSRCFILENAME = "omawsd.src"; 	
	 private static final String WEBSERVERNAMESTRING = "Secure Port Server";
	
	 /**
	  * Defaults to automatic service start; configure is the only method that changes it.
	  */
	 private int iWebServerConfiguration = INSTALLAUTOMATIC;

	 /**
	  * Sets the inherited identity fields (name, ini, jar, display strings, id) that the base
	  * class reads during install and uninstall.
	  */
	 public IWSInstall()
     {
        super.INSTALLATIONNAME = "IWS"; 
        super.INSTALLINI = "IWSINST.ini";  
        super.UNINSTALLDISPLAYSTRING ="Secure Port Server";
        super.INSTALLJARNAME = "iwsinst.jar";
        super.OMADISPLAYSTRING = WEBSERVERNAMESTRING;	
        super.INSTALLAUTRYDBID = 8;
     }

	 public void checkDependencies(String productPath, String rpmPath)
     {
        super.checkDependencies(productPath, rpmPath, "0", null);
     }

	 /**
	  * Order matters: the base install runs first, and the Windows and NetWare service steps later
	  * use the webserver install path from omiUtils, so they come after the files are written.
	  */
	 public void runinstall(String productPath, String buildPath)throws InstallCriticalException
     {
		super.runinstall(productPath, buildPath);

		Debug.out("IWSInstall", "install", "Finished super class installation now installing", 4);
		
		createIWSIni();

		Debug.out("IWSInstall", "install", "Adding environment variables to web ini", 4);
			
		//Remove all references of JSSE on NetWare with Java 1.4 or later
		if(iSystemType == 2 )
		{
			// CompareVersions returns zero or more when the running JVM is at or above 1.4, e.g.
			// "1.4.2" against "1.4", so only those JVMs lose jsse.jar.
			if (omiUtils.CompareVersions(System.getProperty("java.version"),"1.4")>=0)
			{
				//remove jar file
				OSFile jsseFile = new OSFile(super.omiUtils.getJavaInstallPath() + "/lib/jsse.jar");
				jsseFile.delete();

				//remove entries from class path list
				Vector iniEntries = super.iIniReader.getClassPathList();
				// Entries for other operating systems are left in the list untouched.
				for (int i = 0; i < iniEntries.size(); i++)
				{
					PathContainer tempEntry = (PathContainer)iniEntries.elementAt(i);
					if (tempEntry.isForThisOS())
					{
						String tempName = tempEntry.getPath();
						if (tempName.indexOf("jsse.jar") > 0)
						{
							iniEntries.removeElement(tempEntry);
							// Removing an element shifts the rest left, so the index is stepped
							// back; after removing entry 3, the old entry 4 is now at 3 and is
							// still checked.
							i--;
						}
					}

				}
			}

		}
		// Runs after the JSSE pruning above so the class path list is passed on only once that
		// pruning is done.
		omiUtils.addEnvVariablesToWebIni(super.iIniReader.getClassPathList(), super.iIniReader.getEnvPathList(), super.iIniReader.getNovellStartList());

		modifyHostsFile();

		modifyServerNameProperties();

		omiUtils.addServlets(super.iIniReader.getServletList());

		omiUtils.addAliases(super.iIniReader.getAliasesList());


		// Uses the mode chosen by configure, or automatic if configure was never called.
		installUninstallIWSService(iWebServerConfiguration);

		//add keep_alive to iws.ini
		modifyIWSSecuritySettings();

		Debug.out("IWSInstall", "install", "Install Complete", 4);

	}

	/**
	 * Writes keep_alive=n to config/iws.ini on every platform; the socket handler entry is written
	 * only on NetWare with a JVM older than 1.2, where CompareVersions returns a negative value.
	 */
	private void modifyIWSSecuritySettings() throws InstallCriticalException
	{
		Inimodifier modifyIni = new Inimodifier(super.sDestinationPath + "/config/iws.ini", super.lInstallLog);

		modifyIni.modifycontent("", "keep_alive","n");

        if (iSystemType == 2)
        {
			if (omiUtils.CompareVersions(System.getProperty("java.version"),"1.2")<0)
            {
				modifyIni.modifycontent("", "secure_socket_handler","stec.iws.NetwareSecureSocketHandler?server_properties=./config/server_properties.ini&client_properties=./config/client_properties.ini");
			}
		}

		// Changes made through modifycontent are written to disk only by this flush.
		modifyIni.flush();

	}

	/**
	 * Writes the startup files each platform's service launcher reads: an ini in the Windows
	 * directory, an ini plus a sourced shell file on Linux, and start/stop .ncf scripts on
	 * NetWare.
	 */
	private void createIWSIni() throws InstallCriticalException
     {
		 if ((iSystemType == 1)|| (iSystemType == 16))
         {
			OSFile file = new OSFile(new OMARegistry().getWindowsDir() + "/" + WEBSERVERININAMENT);

			// A fresh install deletes any old ini so it is rebuilt with current paths; on upgrade
			// the existing file survives and the block below is skipped.
			if(file.exists() && !bUpgrade)
				file.delete();

			if (!file.exists())       
            {
	            Inimodifier modifyIni = new Inimodifier(new OMARegistry().getWindowsDir() + "/" + WEBSERVERININAMENT, super.lInstallLog);
	
				modifyIni.appendcontent("", "[omaws32]");
				modifyIni.appendcontent("[omaws32]", "debug=false");
				modifyIni.appendcontent("[omaws32]", "Option=-DSERVICE");
				modifyIni.appendcontent("[omaws32]", "Option=-Djava.class.path=");
				
				String javaInstallPath = omiUtils.getJavaInstallPath();
				// The JVM entry points at the hotspot jvm.dll under the Java install path,
				// converted to Windows separators.
				modifyIni.appendcontent("[omaws32]", "JavaVM="+omiUtils.convertToWindowsFilePath(javaInstallPath)+"\\bin\\hotspot\\jvm.dll");
				modifyIni.appendcontent("[omaws32]", "Parameter="+omiUtils.convertToWindowsFilePath(sDestinationPath));		
				
				modifyIni.flush();
	
	        }
	     }

           if (iSystemType == 4)
           {

			File file = new File(sDestinationPath + "/config/" + WEBSERVERININAMELX);

			// As in the Windows branch, on upgrade the existing ini is kept and nothing is
			// appended to it.
			if(file.exists() && !bUpgrade)
				file.delete();

			if (!file.exists())
			{
			Inimodifier modifyIni = new Inimodifier(sDestinationPath + "/config/" + WEBSERVERININAMELX, super.lInstallLog);

            modifyIni.appendcontent("", "[jvm_properties]");
			modifyIni.appendcontent("[jvm_properties]", "userpropd0=-DFORCE_EXIT");		

			//Chinese locale
			if (iSystemType == 4)
			{
				// user.language may be null, so it is checked before the comparison; only "zh" in
				// any case adds the encoding property.
				String language = System.getProperty("user.language");
				if (language!=null && language.equalsIgnoreCase("zh"))
				{
					modifyIni.appendcontent("[jvm_properties]", "userpropd1=file.encoding=ISO-8859-1");		
				}
			}
	
			modifyIni.flush();
			}

			// The same file object is reused for the daemon source file, which gets the same
			// delete-unless-upgrade and write-only-when-absent rules as the ini above.
			file = new File(sDestinationPath + "/bin/linux/" + WEBSERVERSRCFILENAME);

			if(file.exists() && !bUpgrade)
				file.delete();	

			if (!file.exists())
			{
			Inimodifier srcIni = new Inimodifier(sDestinationPath + "/bin/linux/" + WEBSERVERSRCFILENAME, super.lInstallLog);

			//create omawsd.src that is linked into /etc/sysconfig/

			String omInstallPath = omiUtils.getOpenManageInstallPath();

			srcIni.appendcontent("", "export PROGRAM_NAME='Secure Port Server'");		
			srcIni.appendcontent("", "export INSTALL_ROOT="+omInstallPath);
			srcIni.appendcontent("", "export LD_LIBRARY_PATH=$LD_LIBRARY_PATH:/usr/lib");	
			srcIni.appendcontent("", "export LD_LIBRARY_PATH=$LD_LIBRARY_PATH:${INSTALL_ROOT}/jre/lib/i386");
			srcIni.appendcontent("", "export LD_LIBRARY_PATH=$LD_LIBRARY_PATH:${INSTALL_ROOT}/jre/lib/i386/client");				

			// The kernel-assume export is added only when linuxVersionIs90 reports true.
			if (linuxVersionIs90())
			{
				srcIni.appendcontent("", "export LD_ASSUME_KERNEL=2.4.1");	
			}

			srcIni.flush();
			}

			Debug.out("IWSInstall", "setupIWSIniFile", "About to create link to src file ln -s "+ sDestinationPath +"/bin/linux/" + WEBSERVERSRCFILENAME +" /etc/sysconf/"+WEBSERVERSRCFILENAME, 4);
			
			// The -f flag replaces any earlier link, so rerunning the install or upgrading does
			// not fail on an existing link.
			omiUtils.executeRuntimeCommand("ln -sf " + sDestinationPath +"/bin/linux/" + WEBSERVERSRCFILENAME +" /etc/sysconfig/"+WEBSERVERSRCFILENAME);

			// The link is recorded in the install log next to the files Inimodifier wrote.
			super.lInstallLog.addFile("/etc/sysconfig/"+WEBSERVERSRCFILENAME);

        }

                // NetWare
                if (iSystemType == 2)
                {
					Debug.out("IWSInstall", "createIWSINI", "creating omacfg.ncf file", 4);

					// File.mkdir creates only the last path element, so bin is made before
					// bin/netware; each failure throws InstallCriticalException with code "10".
					File binDir = new File(omiUtils.getWebServerInstallPath() + "/bin");
	    
	                if (!binDir.isDirectory())
	                {
						binDir.mkdir();
						// mkdir's return value is not checked; existence afterwards is the test.
						if (!binDir.exists())
						{
            			    Debug.out("OMAInstallUtils", "createBaseInstallationDirectories", "Failed. Dir name" +binDir.getPath(), 1);
							throw new InstallCriticalException("Could not create IWS bin directory", "10");
						}
	                    // Only directories created here are logged; ones that already existed are
	                    // not recorded.
	                    super.lInstallLog.addDir(binDir.getPath());
					}

	                File netwareDir = new File(omiUtils.getWebServerInstallPath() + "/bin/netware");

	                if (!netwareDir.isDirectory())
	                {
						netwareDir.mkdir();
						if (!netwareDir.exists())
						{
            			    Debug.out("OMAInstallUtils", "createBaseInstallationDirectories", "Failed. Dir name" +netwareDir.getPath(), 1);
							throw new InstallCriticalException("Could not create IWS bin/netware directory", "10");
						}

	                    super.lInstallLog.addDir(netwareDir.getPath());
					}


	                // Unlike the Windows and Linux files, both .ncf scripts are deleted and
	                // rewritten on every run, upgrade or not.
	                new OSFile(omiUtils.getWebServerInstallPath() + "/bin/netware/omacfg.ncf").delete();
	                Inimodifier modifyIni = new Inimodifier(omiUtils.getWebServerInstallPath() + "/bin/netware/omacfg.ncf", super.lInstallLog);

					modifyIni.appendcontent("", "#ENVARIABLES");
					modifyIni.appendcontent("", "load java");
					modifyIni.appendcontent("", "#LOAD");
					modifyIni.flush();

					Debug.out("IWSInstall", "createIWSINI", "creating omastop.ncf file", 4);

					new OSFile(omiUtils.getWebServerInstallPath() + "/bin/netware/omastop.ncf").delete();
					modifyIni = new Inimodifier(omiUtils.getWebServerInstallPath() + "/bin/netware/omastop.ncf", super.lInstallLog);

					modifyIni.appendcontent("", "omconfig system webserver action=stop");

					String OSVersion = System.getProperty("os.version");

					// Only os.version values starting with "5." get the delayed double unload of
					// java; others stop the web server and nothing more.
					if (OSVersion.startsWith("5."))
					{
						modifyIni.appendcontent("", "delay 20");
						modifyIni.appendcontent("", "unload java");	
						modifyIni.appendcontent("", "delay 5");	
						modifyIni.appendcontent("", "#UNLOAD JAVA AGAIN");	
						modifyIni.appendcontent("", "unload  java");
					}

					modifyIni.flush();

					
				}

     }


	/**
	 * Windows runs the omaws32 launcher with -i, -m or -r; Linux prepares the daemon script and,
	 * for automatic mode, links it into the runlevel directories; NetWare has no branch here.
	 */
	private void installUninstallIWSService(int configuration) throws InstallCriticalException
    {
 		if ((iSystemType == 1) || (iSystemType == 16))
        {
            String sCommand = "\"" + omiUtils.convertToWindowsFilePath(omiUtils.getWebServerInstallPath()) + "\\bin\\win32\\omaws32\" ";
		    Debug.out("IWSInstall", "installIWSService", "sCommand "+sCommand, 4);
            int exitValue = 0;

            String temExec;
            switch (configuration)
            {
              case INSTALLAUTOMATIC:
                    temExec = sCommand + "-i";
                    break;
              case INSTALLMANUAL:
                    temExec = sCommand + "-m";
                    break;
              case UNINSTALL:
                    temExec = sCommand + "-r";
                    break;
              default:
                    // Any other value runs the launcher with no flag.
                    temExec = sCommand;
                    break;
             }
            // Only an exit value of -1 counts as failure; any other value, including nonzero ones,
            // is accepted.
            exitValue = new OMARegistry().executeSilentCommand(temExec);
			if (exitValue == -1)
            {
            	throw new InstallCriticalException("Could not configure web server","5");
            }
		}

		if (iSystemType == 4)
		{

			String omawsddaemon = sDestinationPath + "/bin/linux";
			// Both install modes convert the daemon script's line endings, set its permissions and
			// import the certificate; only automatic mode adds the boot links below.
			if (
				(configuration == INSTALLAUTOMATIC) ||
				(configuration == INSTALLMANUAL))
			{
					Debug.out("IWSInstall", "installUninstallIWSService", "Linux installation",4);
					Debug.out("IWSInstall", "installUninstallIWSService", "deamon path = "+omawsddaemon,4);
					// Line endings are converted before chmod so the script runs under a Unix
					// shell.
					omiUtils.convertLineFeedsToUnix(omawsddaemon+ "/omawsd");
					omiUtils.executeRuntimeCommand("chmod 754 " + omawsddaemon+"/omawsd");
					omiUtils.executeRuntimeCommand("chmod 554 " + omawsddaemon+"/omaws32");
					

					//import the ssl cert into the JRE cacerts
					String cmd=omiUtils.convertToJavaFilePath(omiUtils.getJavaInstallPath())+ "/bin/keytool -import -noprompt -alias dell -keystore " +
					   omiUtils.convertToJavaFilePath(omiUtils.getJavaInstallPath())+ "/lib/security/cacerts " +
					   "-file " + 
					   sDestinationPath+"/config/omsa.cer " + 
					   "-storepass changeit";

				  omiUtils.executeRuntimeCommand(cmd);

			}
			
			if (configuration == INSTALLAUTOMATIC)
			{
				//copy daemon
				omiUtils.executeRuntimeCommand("cp "+ omawsddaemon+"/omawsd /etc/rc.d/init.d");
				//create links
				omiUtils.executeRuntimeCommand("ln -s /etc/rc.d/init.d/omawsd /etc/rc.d/rc0.d/K2omawsd ");
				omiUtils.executeRuntimeCommand("ln -s /etc/rc.d/init.d/omawsd /etc/rc.d/rc1.d/K2omawsd ");
				omiUtils.executeRuntimeCommand("ln -s /etc/rc.d/init.d/omawsd /etc/rc.d/rc2.d/K2omawsd ");
				omiUtils.executeRuntimeCommand("ln -s /etc/rc.d/init.d/omawsd /etc/rc.d/rc6.d/K2omawsd ");
				omiUtils.executeRuntimeCommand("ln -s /etc/rc.d/init.d/omawsd /etc/rc.d/rc3.d/S98omawsd");
				omiUtils.executeRuntimeCommand("ln -s /etc/rc.d/init.d/omawsd /etc/rc.d/rc4.d/S98omawsd");
				omiUtils.executeRuntimeCommand("ln -s /etc/rc.d/init.d/omawsd /etc/rc.d/rc5.d/S98omawsd");
			}

			if (configuration == UNINSTALL)
			{
				// rm -f keeps uninstall quiet when some of the links are already gone.
				omiUtils.executeRuntimeCommand("rm -f /etc/rc.d/init.d/omawsd /etc/rc.d/rc0.d/K2omawsd /etc/rc.d/rc1.d/K2omawsd /etc/rc.d/rc2.d/K2omawsd /etc/rc.d/rc6.d/K2omawsd");

				omiUtils.executeRuntimeCommand("rm -f  /etc/rc.d/init.d/S98omawsd /etc/rc.d/rc3.d/S98omawsd /etc/rc.d/rc4.d/S98omawsd /etc/rc.d/rc5.d/S98omawsd");
			}

		}

	}

	/**
	 * Sets the "*" entry of config/hosts.ini to the wwwroot directory: a fixed path on Linux,
	 * elsewhere a wwwroot beside the destination directory.
	 */
	private void modifyHostsFile() throws InstallCriticalException
     {
		  Inimodifier modifyIni = new Inimodifier(super.sDestinationPath + "/config/hosts.ini", super.lInstallLog);
		  String wwwrootPath = "";
		  StringTokenizer st;

		  if (iSystemType != 4)
		  {

			  // sDestinationPath must contain '/'; with none, lastIndexOf gives -1 and substring
			  // throws. For "C:/a/b/iws" the parent is "C:/a/b".
			  int lastSlash = sDestinationPath.lastIndexOf('/');
		  	  String parentPath = sDestinationPath.substring(0, lastSlash);

			  //rebuild the parent path with escaped backslashes
			  // Example: parentPath "C:/Dell/OM" gives "C:\\Dell\\OM\\wwwroot", a doubled
			  // backslash after each part, the form the hosts.ini value is written in.
			  st = new StringTokenizer(parentPath, "/");
			  while(st.hasMoreTokens())
			  {
					wwwrootPath = wwwrootPath+st.nextToken()+"\\\\";
			  }
			  wwwrootPath =  wwwrootPath + "wwwroot";
		  }
		  else //linux
		  {
				// Linux ignores the destination path and always uses this fixed directory.
				wwwrootPath="/etc/delloma.d/wwwroot";
		  }

		  modifyIni.modifycontent("", "*" , wwwrootPath);

		  modifyIni.flush();
     }


	/**
	 * NetWare only: writes the server name from the mnf.nwservername system property as the "name"
	 * key in both the client and server properties files; if the property is unset, nothing
	 * changes.
	 */
	private void modifyServerNameProperties()
    {
        if (iSystemType == 2)
        {
			String clientPropertiesFileName = sDestinationPath + "/CONFIG/client_properties.ini";
			String serverPropertiesFileName = sDestinationPath + "/CONFIG/server_properties.ini";

			String key = "name";

			String serverName = System.getProperty("mnf.nwservername");

			if (serverName != null)
			{

				  ReplaceName rName = new ReplaceName(clientPropertiesFileName, key, serverName);
				  rName.replace();

				  rName = new ReplaceName(serverPropertiesFileName, key, serverName);
				  rName.replace();

			}
        }
    }

   
	/**
	 * Each step logs and swallows its InstallCriticalException so the later steps still run,
	 * ending with the base class uninstall.
	 */
	public void unInstall()
    {
		Debug.out("IWSInstall", "uninstall", "Entering method", 4);

		try 
		{
			omiUtils.stopIWSService();
		}
		catch (InstallCriticalException ice)
		{
		    Debug.out("IWSInstall", "uninstall", "Could not stop IWS Service", 1);
		}

		// The service is deregistered even when the stop failed.
		try
		{
			installUninstallIWSService(UNINSTALL);
		}
		catch (InstallCriticalException ice)
		{
		    Debug.out("IWSInstall", "uninstall", "Could not remove IWS Service", 1);
		}

		if ( (iSystemType == 4) )
		{

			//need to update the .oil file

			Debug.out("IWSInstall", "unInstall", "Fixing upgrade problem",4);

			// INSTALLATIONNAME is "IWS" from the constructor, so this reads /etc/IWS.oil.
			String oilFileName = "/etc/" + super.INSTALLATIONNAME + ".oil";

			File oilFile = new File(oilFileName);
			if(oilFile.exists())
			{
				try
				{
					 Debug.out("IWSInstall", "unInstall", "About to make file changes", 4);

					 Inimodifier iniMod = new Inimodifier(oilFileName);

					 //change omawebserver.ini to omaws32.ini
					 String old = "/usr/lib/dell/openmanage/iws/config/omawebserver.ini";
					 String newOil = "/usr/lib/dell/openmanage/iws/config/omaws32.ini";

					// Rewrites the upgrade entry in the [UpgradeFiles] section so it names the
					// current Linux ini file, matching WEBSERVERININAMELX.
					iniMod.modifyWholeLine("[UpgradeFiles]", old , newOil);

					iniMod.flush();
					 Debug.out("IWSInstall", "unInstall", "INI file flushed", 4);

				 }
				 catch (InstallCriticalException iioe) 
				 {
				    Debug.out("IWSInstall", "uninstall", "IO problem with .oil file during upgrade fix",1);
				 }
			}
		}

		super.unInstall();
     }

	 /**
	  * 0 selects automatic and 1 manual service start; any other value leaves the current mode
	  * unchanged.
	  */
	 public void configure(int automatic)
     {
		if (automatic == 0)
			  iWebServerConfiguration = INSTALLAUTOMATIC;
		if (automatic == 1)
			  iWebServerConfiguration = INSTALLMANUAL;
     }


	 /**
	  * Flags: -u uninstalls; -i takes a destination; -ic a destination and build path; -icw also a
	  * numeric mode for configure; -ica also a ws argument; -d a product path and rpm path. An
	  * unknown flag does nothing.
	  */
	 public static void main(String args[]) {

		IWSInstall thisInstall = new IWSInstall();

		try
		{
			if ((args[0].equalsIgnoreCase("-u")))
			{
				thisInstall.unInstall();
			}
			else
			if ((args[0].equalsIgnoreCase("-i")))
			{
				String destinationPath = args[1];
				// install takes the build path first, so -i passes null for it.
				thisInstall.install(null, destinationPath);
			}
			else
			if ((args[0].equalsIgnoreCase("-ic")))
			{
				String destinationPath = args[1];
				String buildPath = args[2];
				thisInstall.install(buildPath, destinationPath);
			}
			else
			if ((args[0].equalsIgnoreCase("-icw")))
			{
				String destinationPath = args[1];
				String buildPath = args[2];
				int automatic = Integer.parseInt(args[3]);
				// configure runs before install so the chosen mode reaches
				// installUninstallIWSService.
				thisInstall.configure(automatic);

				thisInstall.install(buildPath, destinationPath);
			}
			else
			if ((args[0].equalsIgnoreCase("-ica")))
			{
				String destinationPath = args[1];
				String buildPath = args[2];
				String ws = args[3];

				thisInstall.install(buildPath, destinationPath, ws, null);
			}
			else
			if ((args[0].equalsIgnoreCase("-d")))
			{
				String productPath = args[1];
				String rpmPath = args[2];

				thisInstall.checkDependencies(productPath,rpmPath);
			}


		} catch(ArrayIndexOutOfBoundsException e) {
			// Reached when args is empty or a flag lacks its arguments, since each args index is
			// read before any work starts.
			BaseInstall.usage();
		} catch (NumberFormatException e)
		{
			// Only a non-numeric -icw mode gets here; the install is not started.
			System.out.println("NumberFormatException");
		}

   }

}
