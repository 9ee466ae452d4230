package Asd.Viewer.LangMgr;

import Asd.Viewer.AViewerContext;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the language list, the current language table and the sub table shared by all languages.
 * It maps numeric ids and @-delimited tokens to text in the current language.
 */
public class LangManager
{
	private Language currentLanguage;
	private Language subLanguage;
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
	 * Reads the language list, then loads language s. If s is empty, the first listed code is
	 * loaded instead, so an empty list makes elementAt(0) throw.
	 */
	public void init(URL baseUrl, String s)
		throws IOException
	{
		this.baseUrl = baseUrl;
		langNames = new Vector(5);
		subLanguage = new Language();
		// The resource named baseUrl plus "x" is tried first. Any failure to open it falls back to
		// baseUrl itself.
		String s2 = (new StringBuilder(String.valueOf(String.valueOf(baseUrl.toString())))).append("x").toString();
		URL url = new URL(s2);
		InputStream inputstream = null;
		try
		{
			inputstream = url.openStream();
		}
		catch (MalformedURLException malformedurlexception) { }
		catch (IOException ioexception) { }
		catch (Exception exception) { }
		BufferedReader bufferedreader;
		// available() must be positive, so an empty "x" stream also falls back to the plain list.
		if (inputstream != null && inputstream.available() > 0)
		{
			bufferedreader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
			// The UTF-8 list has one leading character that is discarded before the count line.
			// The plain list is read from its first character.
			bufferedreader.read();
		}
		else
		{
			if (inputstream != null)
				inputstream.close();
			bufferedreader = new BufferedReader(new InputStreamReader(baseUrl.openStream()));
		}
		// The header is "count|..." and only its first token is used. Exactly count lines of
		// "id|code|name" must follow; a short file or a missing token throws.
		String s3 = bufferedreader.readLine();
		s3 = s3.trim();
		StringTokenizer stringtokenizer = new StringTokenizer(s3, "|");
		String s4 = stringtokenizer.nextToken();
		int i = Integer.parseInt(s4);
		langNames.ensureCapacity(i);
		for (int j = 0; j < i; j++)
		{
			String s5 = bufferedreader.readLine();
			s5 = s5.trim();
			stringtokenizer = new StringTokenizer(s5, "|");
			LangName langname = new LangName();
			langname.id = Integer.parseInt(stringtokenizer.nextToken());
			langname.code = stringtokenizer.nextToken();
			langname.name = stringtokenizer.nextToken();
			langNames.addElement(langname);
		}
		bufferedreader.close();

		Read(s.length() > 0 ? s : ((LangName)langNames.elementAt(0)).code);
	}

	/**
	 * Matches by display name, not code. Picking the current name, or an unknown name, changes
	 * nothing.
	 */
	public void ChangeLang(String s)
	{
		if (currentLangName != null && currentLangName.compareTo(s) == 0)
			return;
		int i = langNames.size();
		for (int j = 0; j < i; j++)
		{
			if (((LangName)langNames.elementAt(j)).name.compareTo(s) != 0)
				continue;
			// Name and context are updated only after Read succeeds. On IOException the previous
			// table is put back.
			Language language = currentLanguage;
			try
			{
				String s1 = ((LangName)langNames.elementAt(j)).code;
				Read(s1);
				currentLangName = s;
				context.setCurrentLang(s1);
			}
			catch (IOException ioexception)
			{
				currentLanguage = language;
			}
			break;
		}

	}

	/**
	 * Loads code s from "<dir>/<s>.jln". If that file is not found, it loads "<s>.fonts" and then
	 * "<s>.jlnx" instead. In both cases sub.jln is then read from the same directory.
	 */
	public void Read(String s)
		throws IOException
	{
		currentLanguage = new Language();
		String s1 = baseUrl.toString();
		int i = s1.lastIndexOf(System.getProperty("file.separator"));
		if (i == -1)
		{
			i = s1.lastIndexOf("/");
			if (i == -1)
				i = s1.lastIndexOf("\\");
		}
		String s2 = s1.substring(0, i + 1);
		String s3 = (new StringBuilder(String.valueOf(s))).append(".jln").toString();
		String s4 = (new StringBuilder(String.valueOf(s2))).append(String.valueOf(s3.toLowerCase())).toString();
		try
		{
			URL url = new URL(s4);
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(url.openStream()));
			try
			{
				currentLanguage.Read(bufferedreader, false);
			}
			finally
			{
				bufferedreader.close();
			}
			context.replaceFontFamily(null, null, 0);
		}
		catch (FileNotFoundException filenotfoundexception)
		{
			// Only FileNotFoundException leads here; any other IOException propagates.
			String s5 = (new StringBuilder(String.valueOf(s))).append(".fonts").toString();
			String s6 = (new StringBuilder(String.valueOf(s4.substring(0, i + 1)))).append(String.valueOf(s5.toLowerCase())).toString();
			URL url = new URL(s6);
			BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			// The .fonts file needs four lines: the charset of the .jlnx, two values for
			// replaceFontFamily, and an integer. An integer that does not parse becomes 0.
			String s7 = bufferedreader.readLine();
			s7 = s7.trim();
			String s8 = bufferedreader.readLine();
			s8 = s8.trim();
			String s9 = bufferedreader.readLine();
			s9 = s9.trim();
			String s10 = bufferedreader.readLine();
			s10 = s10.trim();
			bufferedreader.close();
			int i1 = 0;
			try
			{
				i1 = Integer.parseInt(s10);
			}
			catch (Exception exception) { }
			s3 = (new StringBuilder(String.valueOf(s))).append(".jlnx").toString();
			s4 = (new StringBuilder(String.valueOf(s6.substring(0, i + 1)))).append(String.valueOf(s3.toLowerCase())).toString();
			URL url1 = new URL(s4);
			BufferedReader bufferedreader1 = new BufferedReader(new InputStreamReader(url1.openStream(), s7));
			currentLanguage = new Language();
			try
			{
				currentLanguage.Read(bufferedreader1, false);
			}
			finally
			{
				bufferedreader1.close();
			}
			context.replaceFontFamily(s8, s9, i1);
		}
		if (i == -1)
		{
			i = s4.lastIndexOf("/");
			if (i == -1)
				i = s4.lastIndexOf("\\");
		}
		String s11 = (new StringBuilder(String.valueOf(s4.substring(0, i + 1)))).append("sub.jln").toString();
		URL url2 = new URL(s11);
		BufferedReader bufferedreader2 = new BufferedReader(new InputStreamReader(url2.openStream()));
		// The sub table is read with flag true, so it is searched by text through FindString.
		try
		{
			subLanguage.Read(bufferedreader2, true);
		}
		finally
		{
			bufferedreader2.close();
		}
		int j = langNames.size();
		// If several entries share the code, the last match wins. With no match, the previous name
		// stays.
		for (int k = 0; k < j; k++)
		{
			if (((LangName)langNames.elementAt(k)).code.compareTo(s) == 0)
				currentLangName = ((LangName)langNames.elementAt(k)).name;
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
			int i = s.indexOf('@');
			if (i > -1)
			{
				int j = 0;
				int k = 0;
				j = s.indexOf('@', i + 1);
				// A lone at-sign is no token: the text stays as it is.
				if (j == -1)
					return s;
				int l = s.length() - 1;
				String s1;
				// If s is exactly one token, the translation is returned without any
				// concatenation.
				if (i == 0 && j == l)
					s1 = s;
				else
					s1 = s.substring(i, j + 1);
				int i1 = subLanguage.FindString(s1);
				if (i1 >= 0)
				{
					String s2 = currentLanguage.GetString(i1);
					if (s2.length() != 0)
					{
						if (i == 0 && j == l)
							return s2;
						String s3 = (new StringBuilder(String.valueOf(String.valueOf(s.substring(0, i))))).append(String.valueOf(s2)).toString();
						if (j < l)
							s3 = (new StringBuilder(String.valueOf(String.valueOf(s3)))).append(String.valueOf(s.substring(j + 1))).toString();
						return s3;
					}
				}
			}
		}
		return s;
	}

	public void PickLang()
	{
		LangPicker langpicker = new LangPicker(context, this, langNames);
		langpicker.init();
	}

	/**
	 * Until Read sets a name, this falls back to the first listed name, or "" when the list is
	 * empty.
	 */
	public String GetLangName()
	{
		if (currentLangName != null)
			return currentLangName;
		if (langNames.size() > 0)
			return ((LangName)langNames.elementAt(0)).name;
		else
			return "";
	}

}
