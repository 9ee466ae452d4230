/*
 * Loads the UI strings for one language at a time. init reads the list of available languages from
 * baseUrl, then Read loads one language's strings. These come either from a plain .jln file or
 * from a .jlnx file whose charset and font swap are given by a .fonts file, plus the shared
 * sub.jln token table. GetString serves strings by id, and GetSubString swaps an @token@ in a text
 * for the current language's string. ChangeLang, reached through the picker frame, loads another
 * language and reports its code to the context.
 */
package Asd.Viewer.LangMgr;

import Asd.Viewer.AViewerContext;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class LangManager
{
	/**
	 * Strings of the loaded language, keyed by id; a new object is made on every Read.
	 */
	private Language currentLanguage;
	/**
	 * Table from sub.jln that maps token texts to ids; it is created in init, so init must run
	 * before Read or ChangeLang.
	 */
	private Language subLanguage;
	/**
	 * LangName entries from the language list, in file order; the first entry is the default
	 * language.
	 */
	private Vector langNames;
	private String currentLangName;
	private boolean flag;
	private URL baseUrl;
	private AViewerContext context;

	public LangManager(boolean flag, AViewerContext context)
	{
		this.flag = flag;
		this.context = context;
	}

	/**
	 * Reads the language list, then loads language code. If code is empty, the first listed code
	 * is loaded instead, so an empty list makes elementAt(0) throw.
	 */
	public void init(URL baseUrl, String code)
		throws IOException
	{
		this.baseUrl = baseUrl;
		langNames = new Vector(5);
		subLanguage = new Language();
		// A sibling resource, named by appending "x" to the list URL, is tried first. If it cannot
		// be opened or reports nothing available, the plain list is read with the platform
		// charset.
		URL utf8Url = new URL(baseUrl + "x");
		InputStream utf8Stream = null;
		try
		{
			utf8Stream = utf8Url.openStream();
		}
		catch (Exception e) { }
		BufferedReader reader;
		if (utf8Stream != null && utf8Stream.available() > 0)
		{
			reader = new BufferedReader(new InputStreamReader(utf8Stream, "UTF-8"));
			// Drops the first character of the UTF-8 variant before the header is parsed.
			reader.read();
		}
		else
		{
			if (utf8Stream != null)
				utf8Stream.close();
			reader = new BufferedReader(new InputStreamReader(baseUrl.openStream()));
		}
		// The header is "count|...", and only its count is used; each of the count lines after it
		// is "id|code|name", trimmed first.
		String header = reader.readLine();
		header = header.trim();
		StringTokenizer tokenizer = new StringTokenizer(header, "|");
		int count = Integer.parseInt(tokenizer.nextToken());
		langNames.ensureCapacity(count);
		for (int i = 0; i < count; i++)
		{
			String line = reader.readLine();
			line = line.trim();
			tokenizer = new StringTokenizer(line, "|");
			LangName langName = new LangName();
			langName.id = Integer.parseInt(tokenizer.nextToken());
			langName.code = tokenizer.nextToken();
			langName.name = tokenizer.nextToken();
			langNames.addElement(langName);
		}
		reader.close();

		Read(code.length() > 0 ? code : ((LangName)langNames.elementAt(0)).code);
	}

	public void ChangeLang(String name)
	{
		// Picking the name already loaded does nothing, and a name not in the list also leaves
		// everything as it is.
		if (currentLangName != null && currentLangName.compareTo(name) == 0)
			return;
		int count = langNames.size();
		for (int i = 0; i < count; i++)
		{
			if (((LangName)langNames.elementAt(i)).name.compareTo(name) != 0)
				continue;
			// Read replaces currentLanguage before loading, so the old one is kept to restore if
			// loading fails; the name and context then stay unchanged.
			Language previous = currentLanguage;
			try
			{
				String code = ((LangName)langNames.elementAt(i)).code;
				Read(code);
				currentLangName = name;
				context.setCurrentLang(code);
			}
			catch (IOException e)
			{
				currentLanguage = previous;
			}
			break;
		}

	}

	/**
	 * Loads code from "<dir>/<code>.jln". If that file is not found, it loads "<code>.fonts" and
	 * then "<code>.jlnx" instead. In both cases sub.jln is then read from the same directory.
	 */
	public void Read(String code)
		throws IOException
	{
		currentLanguage = new Language();
		String base = baseUrl.toString();
		int dirEnd = base.lastIndexOf(System.getProperty("file.separator"));
		if (dirEnd == -1)
		{
			dirEnd = base.lastIndexOf("/");
			if (dirEnd == -1)
				dirEnd = base.lastIndexOf("\\");
		}
		String dir = base.substring(0, dirEnd + 1);
		String fileName = code + ".jln";
		String file = dir + fileName.toLowerCase();
		try
		{
			URL url = new URL(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			try
			{
				currentLanguage.Read(reader, false);
			}
			finally
			{
				reader.close();
			}
			// A plain .jln language undoes any font swap made by an earlier .jlnx language.
			context.replaceFontFamily(null, null, 0);
		}
		catch (FileNotFoundException e)
		{
			String fontsName = code + ".fonts";
			String fontsFile = file.substring(0, dirEnd + 1) + fontsName.toLowerCase();
			URL url = new URL(fontsFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// The .fonts file holds four lines: the charset of the .jlnx file, the font family to
			// replace, its replacement and a size. A size that does not parse becomes 0.
			String charset = reader.readLine();
			charset = charset.trim();
			String oldFamily = reader.readLine();
			oldFamily = oldFamily.trim();
			String newFamily = reader.readLine();
			newFamily = newFamily.trim();
			String sizeText = reader.readLine();
			sizeText = sizeText.trim();
			reader.close();
			int newSize = 0;
			try
			{
				newSize = Integer.parseInt(sizeText);
			}
			catch (Exception exception) { }
			fileName = code + ".jlnx";
			file = fontsFile.substring(0, dirEnd + 1) + fileName.toLowerCase();
			URL jlnxUrl = new URL(file);
			BufferedReader jlnxReader = new BufferedReader(new InputStreamReader(jlnxUrl.openStream(), charset));
			currentLanguage = new Language();
			try
			{
				currentLanguage.Read(jlnxReader, false);
			}
			finally
			{
				jlnxReader.close();
			}
			context.replaceFontFamily(oldFamily, newFamily, newSize);
		}
		// With no separator in the list URL, dir is empty, and the separator is searched for in
		// the file name instead.
		if (dirEnd == -1)
		{
			dirEnd = file.lastIndexOf("/");
			if (dirEnd == -1)
				dirEnd = file.lastIndexOf("\\");
		}
		URL subUrl = new URL(file.substring(0, dirEnd + 1) + "sub.jln");
		BufferedReader subReader = new BufferedReader(new InputStreamReader(subUrl.openStream()));
		try
		{
			subLanguage.Read(subReader, true);
		}
		finally
		{
			subReader.close();
		}
		// No break here: if several entries share the code, the name of the last one wins.
		int count = langNames.size();
		for (int i = 0; i < count; i++)
		{
			if (((LangName)langNames.elementAt(i)).code.compareTo(code) == 0)
				currentLangName = ((LangName)langNames.elementAt(i)).name;
		}

	}

	public String GetString(int i)
	{
		if (currentLanguage != null)
			return currentLanguage.GetString(i);
		else
			return "";
	}

	public int GetNumStrings()
	{
		if (currentLanguage != null)
			return currentLanguage.GetNumStrings();
		else
			return 0;
	}

	/**
	 * Looks the id up in currentLanguage, the same way as GetString.
	 */
	public String GetSubString(int i)
	{
		if (currentLanguage != null)
			return currentLanguage.GetString(i);
		else
			return "";
	}

	public String GetSubString(String s)
	{
		if (currentLanguage != null)
		{
			// Only the first pair of at-signs is used. For "Open @FILE@ now" the token is
			// "@FILE@"; if sub.jln maps it to 12 and string 12 is "Datei", the result is "Open
			// Datei now".
			int start = s.indexOf('@');
			if (start > -1)
			{
				int end = s.indexOf('@', start + 1);
				// A lone at-sign is no token: the text stays as it is.
				if (end == -1)
					return s;
				int last = s.length() - 1;
				String token;
				if (start == 0 && end == last)
					token = s;
				else
					token = s.substring(start, end + 1);
				int id = subLanguage.FindString(token);
				// An unknown token or an empty translation leaves the text unchanged.
				if (id >= 0)
				{
					String text = currentLanguage.GetString(id);
					if (text.length() != 0)
					{
						if (start == 0 && end == last)
							return text;
						String result = s.substring(0, start) + text;
						if (end < last)
							result = result + s.substring(end + 1);
						return result;
					}
				}
			}
		}
		return s;
	}

	public void PickLang()
	{
		// The picker gets the shared langNames vector and calls ChangeLang back when the choice is
		// confirmed; init sizes its list.
		LangPicker langpicker = new LangPicker(context, this, langNames);
		langpicker.init();
	}

	public String GetLangName()
	{
		// Before any language has been named, this falls back to the first listed language.
		if (currentLangName != null)
			return currentLangName;
		if (langNames.size() > 0)
			return ((LangName)langNames.elementAt(0)).name;
		else
			return "";
	}

}
