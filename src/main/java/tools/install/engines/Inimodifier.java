/*
 * Holds a text file as a list of lines, changes or adds lines within a section, and writes the
 * whole list back on flush; nothing reaches disk before that. A file that did not exist at
 * construction is added to the install log, if one was given, when flushed. The static helpers
 * read lines, parse sections into a table and write lines, and are shared with IniReader,
 * InstallLog and OMAInstallUtils.
 */
package tools.install.engines;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

// Edits an ini file in memory. A section is the lines after the line equal to its name up to the next
// line that starts with '['; section "" is the lines before the first such line, and a named section
// that is missing is taken as the end of the file.
public class Inimodifier
{
	private String sFile;
	private InstallLog lInstallLog;
	/**
	 * Fixed at construction, so only files this code created are logged for removal.
	 */
	private boolean bNewFile;
	private Vector vLines = new Vector();

	public Inimodifier(String file) throws InstallCriticalException
	{
		this(file, null);
	}

	public Inimodifier(String file, InstallLog log) throws InstallCriticalException
	{
		sFile = file;
		lInstallLog = log;
		bNewFile = !new File(file).exists();
		try
		{
			if (!bNewFile)
				vLines = readLines(new FileInputStream(file));
		}
		catch (IOException ioe)
		{
			throw new InstallCriticalException("Could not read " + file, "10");
		}
	}

	public void modifycontent(String section, String key, String value)
	{
		int end = sectionEnd(section);
		for (int i = sectionStart(section); i < end; i++)
		{
			// Only the first key= line in the section is replaced, matched on the raw line, so a
			// line like 'key = v' does not match.
			if (((String)vLines.elementAt(i)).startsWith(key + "="))
			{
				vLines.setElementAt(key + "=" + value, i);
				return;
			}
		}
		// The section end is just before the next header, so the new line stays inside the
		// section.
		vLines.insertElementAt(key + "=" + value, end);
	}

	public void appendcontent(String section, String line)
	{
		vLines.insertElementAt(line, sectionEnd(section));
	}

	public void modifyWholeLine(String section, String oldLine, String newLine)
	{
		int end = sectionEnd(section);
		for (int i = sectionStart(section); i < end; i++)
		{
			// Every equal line in the section is replaced, not only the first.
			if (vLines.elementAt(i).equals(oldLine))
				vLines.setElementAt(newLine, i);
		}
	}

	public void flush() throws InstallCriticalException
	{
		try
		{
			writeLines(sFile, vLines, System.getProperty("line.separator"));
		}
		catch (IOException ioe)
		{
			throw new InstallCriticalException("Could not write " + sFile, "10");
		}
		if (bNewFile && lInstallLog != null)
			lInstallLog.addFile(sFile);
	}

	private int sectionStart(String section)
	{
		if (section.length() == 0)
			return 0;
		// A header matches only as a whole untrimmed line, and the first occurrence counts.
		int header = vLines.indexOf(section);
		return header < 0 ? vLines.size() : header + 1;
	}

	private int sectionEnd(String section)
	{
		int i = sectionStart(section);
		while (i < vLines.size() && !((String)vLines.elementAt(i)).startsWith("["))
			i++;
		return i;
	}

	static Vector readLines(InputStream input) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		Vector lines = new Vector();
		for (String line = reader.readLine(); line != null; line = reader.readLine())
			lines.addElement(line);
		reader.close();
		return lines;
	}

	// The non-empty lines of each section, by section name ("" for those before the first section).
	static Hashtable readSections(InputStream input) throws IOException
	{
		Hashtable sections = new Hashtable();
		Vector section = new Vector();
		sections.put("", section);
		Vector lines = readLines(input);
		for (int i = 0; i < lines.size(); i++)
		{
			String line = ((String)lines.elementAt(i)).trim();
			// A repeated header starts a new empty list that replaces the earlier one.
			if (line.startsWith("["))
				sections.put(line, section = new Vector());
			else if (line.length() > 0)
				section.addElement(line);
		}
		return sections;
	}

	static Vector getSection(Hashtable sections, String name)
	{
		// Stores an empty list for a missing name, so callers can fill the returned Vector and see
		// it later.
		if (!sections.containsKey(name))
			sections.put(name, new Vector());
		return (Vector)sections.get(name);
	}

	static void writeLines(String file, Vector lines, String lineEnd) throws IOException
	{
		Writer writer = new FileWriter(file);
		for (int i = 0; i < lines.size(); i++)
			writer.write(lines.elementAt(i) + lineEnd);
		writer.close();
	}
}
